/*
 * Holds process-wide settings in one shared object: the Android context, a SQLite handle and its
 * file name, project and account identifiers, key material, session token, base URL and paging
 * sizes. getInstance creates the object lazily and the constructor fills in defaults. Other
 * classes then read and write the public fields or setters without any locking, so values such as
 * context, database and projectId must be set before code like WbsModelSearcher reads them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全局配置单例
 *
 * 保存：
 * - Context（Android 上下文）
 * - 数据库句柄（SQLiteDatabase）与数据库名称
 * - 项目编码、公钥、账号ID、项目ID
 * - RSA 密钥对、额外参数、会话Token
 * - 登录状态、分页大小、批量大小
 * - 待处理请求列表（pendingRequests）
 *
 * 使用双重检查锁定保证线程安全的单例。
 */
public class AppDatabaseConfig {

    // ================================================================
    // 核心字段
    // ================================================================
    public Context context;
    /**
     * Null until setDatabase is called; this class only stores the handle and never opens or
     * closes it.
     */
    public SQLiteDatabase database;
    public String projectCode;
    public String publicKey;
    public String accountId;
    public String projectId;

    public int loginState;
    /**
     * Defaults to 5; WbsModelSearcher uses it as the request size whenever the caller's params
     * carry no size.
     */
    public int pageSize;
    public int batchSize;
    public Map<String, Object> rsaKeys;
    public JSONObject extraParams;
    public String databaseName;
    public String sessionToken;
    public String baseUrl;

    /** 待处理的请求URL列表 */
    public List<String> pendingRequests;

    // ================================================================
    // 单例
    // ================================================================
    public static volatile AppDatabaseConfig instance = null;

    /**
     * 获取单例实例（双重检查锁定）
     * 按需创建，确保全局唯一。
     */
    public static AppDatabaseConfig getInstance() {
        // The first check avoids the lock once the object exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an object. Because the
        // field is volatile, threads that skip the lock still see a fully built object.
        if (instance == null) {
            synchronized (AppDatabaseConfig.class) {
                if (instance == null) {
                    instance = new AppDatabaseConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the non-key fields usable defaults so they can be read before setup: an empty request
     * list, empty base URL and token, login state 0, page size 5, batch size 50 and a fixed
     * database file name. Context, database, identifiers, keys and extra parameters stay null
     * until their setters run.
     */
    public AppDatabaseConfig() {
        // 初始化默认值
        this.pendingRequests = new ArrayList<>();
        this.baseUrl = "";
        this.sessionToken = "";
        this.loginState = 0;
        this.pageSize = 5;
        this.batchSize = 50;
        this.setBaseUrl(this.baseUrl);
        this.setDatabaseName("chuangao.db");
    }

    // ================================================================
    // setter / getter
    // ================================================================

    public void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }

    public void setRsaKeys(Map<String, Object> rsaKeys) {
        this.rsaKeys = rsaKeys;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getLoginState() {
        return loginState;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getAccountId() {
        return accountId;
    }
}
