package unnamed;

public class ServiceHolder {
    public StationQueryService stationQueryService = new StationQueryService();
    public TokenService tokenService = new TokenService();
}
