/*
 * Creates and holds one IdentityService and one TokenService per instance.
 */
package unnamed;

public class ServiceHolder {
    public IdentityService identityApi = new IdentityService();
    public TokenService tokenService = new TokenService();
}
