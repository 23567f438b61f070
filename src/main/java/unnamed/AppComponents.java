/*
 * Bundles a fresh SubjectService with the shared UpdateChecker singleton.
 */
package unnamed;

/**
 * 持有工程服务与更新检查器.
 */
public class AppComponents {
    public SubjectService subjectService = new SubjectService();
    public UpdateChecker checker = UpdateChecker.getInstance();
}
