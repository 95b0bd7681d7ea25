<html>
<body>
<form action="login.do" method="post">
    <input type="hidden" name="method" value="login">
    <input type="hidden" name="refer" value="${loginForm.refer}">
    User: <input type="text" name="user"><br>
    Password: <input type="password" name="pass"><br>
    <input type="submit" value="Login">
</form>
</body>
</html>
