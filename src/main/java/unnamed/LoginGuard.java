package unnamed;

/**
 * 登录状态检查（PermissionChecker 的登录部分）
 */
public class LoginGuard extends PermissionChecker {}
