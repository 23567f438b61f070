package unnamed;

public class MercatorProjection {
    public static double earthRadiusY = 6378137.0;
    public static double earthRadiusX = 6378137.0;

    /**
     * 通过墨卡托投影坐标系获取经纬度坐标
     *
     * @param x 墨卡托坐标x
     * @param y 墨卡托坐标y
     * @return [经度,纬度]
     */
    public static double[] mercatorToLonLat(double x, double y) {
        // Inverse spherical Mercator: y = 0 gives latitude 0, and x = 20037508.34 gives longitude
        // 180.
        double b1 = 2 * Math.atan(Math.exp(y / earthRadiusY));
        double lat = b1 - Math.PI / 2.0;
        double lon = x / earthRadiusX;

        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);

        lat = clampLatitude(lat);
        lon = normalizeLongitude(lon);

        return new double[]{lon, lat};
    }

    /**
     * 通过经纬度获取地图投影坐标
     *
     * @param lon 经度
     * @param lat 纬度
     * @return [x, y] 坐标
     */
    public static double[] lonLatToMercator(double lon, double lat) {
        // At exactly -90, tan is 0 and y becomes negative infinity. At 90, y is finite but very
        // large.
        lat = clampLatitude(lat);
        lon = normalizeLongitude(lon);

        double latRad = Math.toRadians(lat);
        double lonRad = Math.toRadians(lon);
        double y = earthRadiusY * Math.log(Math.tan((Math.PI / 2.0 + latRad) / 2.0));
        double x = earthRadiusX * lonRad;

        return new double[]{x, y};
    }

    /**
     * 把纬度坐标换算到-90 ~ 90度范围内
     *
     * @param lat 原始纬度坐标
     * @return 限定范围的纬度坐标值
     */
    public static double clampLatitude(double lat) {
        if (lat > 90.0) lat = 90.0;
        if (lat < -90.0) lat = -90.0;

        return lat;
    }

    /**
     * 把经度坐标换算到[-180, 180]范围内
     *
     * @param lon 经度
     * @return 换算后的经度
     */
    public static double normalizeLongitude(double lon) {
        // Values already in [-180, 180] pass through unchanged. Java % keeps the sign: 190 gives
        // -170, -190 gives 170, and 540 gives -180.
        if (lon < -180.0 || lon > 180.0) {
            double tmp = (lon + 180) % 360;

            if (tmp < 0) {
                lon = tmp + 180;
            } else {
                lon = tmp + -180;
            }
        }

        return lon;
    }
}
