/*
 * Stand-in for Testin's TestinDataConfig (cn.testin.analysis, not served): the chained switches of
 * which data the crash and analytics service would collect; with no service behind it, none is kept.
 */
package cn.testin.analysis.data;

public class TestinDataConfig {

    public TestinDataConfig openShake(boolean open) {
        return this;
    }

    public TestinDataConfig collectCrash(boolean collect) {
        return this;
    }

    public TestinDataConfig collectANR(boolean collect) {
        return this;
    }

    public TestinDataConfig setScreenshot(boolean screenshot) {
        return this;
    }

    public TestinDataConfig collectLogCat(boolean collect) {
        return this;
    }

    public TestinDataConfig collectUserSteps(boolean collect) {
        return this;
    }
}
