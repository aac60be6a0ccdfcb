// Stand-in for the EZFilter renderer: how a picture is fitted into its view.
package cn.ezandroid.ezfilter.core.environment;

public class FitViewHelper {
    public enum ScaleType {
        FIT_CENTER, FIT_WIDTH, CENTER_CROP
    }
}
