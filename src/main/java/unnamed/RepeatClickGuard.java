/*
 * Debounce check on one shared static timestamp: a call within 500 ms of the last accepted call
 * counts as repeated and leaves that timestamp unchanged.
 */
package unnamed;

public class RepeatClickGuard {
    // 记录上一次点击时间
    public static long lastCallTime = 0;

    /**
     * 判断是否为重复调用
     *
     * @return true = 重复调用，false = 正常调用
     */
    public static boolean isRepeatedCall() {
        long now = System.currentTimeMillis();
        long delta = now - lastCallTime;

        // 判断条件：时间差大于0小于500ms即可
        if (0 < delta && delta < 500) {
            return true;
        }

        lastCallTime = now; // 更新上一次点击时间
        return false;
    }
}
