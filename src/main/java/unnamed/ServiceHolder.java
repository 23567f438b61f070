package unnamed;

public class ServiceHolder {
    public StationQueryService identityApi = new StationQueryService();
    public TokenService tokenService = new TokenService();
}
