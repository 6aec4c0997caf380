/*
 * Stand-in for Testin's TestinDataConfig (cn.testin.analysis, not served): which data the crash and
 * analytics service would collect.
 */
package cn.testin.analysis.data;

public class TestinDataConfig {
    boolean shake;
    boolean crash;
    boolean anr;
    boolean screenshot;
    boolean logCat;
    boolean userSteps;

    public TestinDataConfig openShake(boolean open) {
        shake = open;
        return this;
    }

    public TestinDataConfig collectCrash(boolean collect) {
        crash = collect;
        return this;
    }

    public TestinDataConfig collectANR(boolean collect) {
        anr = collect;
        return this;
    }

    public TestinDataConfig setScreenshot(boolean screenshot) {
        this.screenshot = screenshot;
        return this;
    }

    public TestinDataConfig collectLogCat(boolean collect) {
        logCat = collect;
        return this;
    }

    public TestinDataConfig collectUserSteps(boolean collect) {
        userSteps = collect;
        return this;
    }
}
