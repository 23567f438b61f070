package unnamed;

/**
 * 持有工程服务与更新检查器.
 */
public class AppComponents {
    public SubjectService store = new SubjectService();
    public UpdateChecker checker = UpdateChecker.getInstance();
}
