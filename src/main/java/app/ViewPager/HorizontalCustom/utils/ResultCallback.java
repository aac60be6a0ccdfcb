/*
 * Callback that receives a single Boolean outcome from an operation.
 */
package app.ViewPager.HorizontalCustom.utils;

public interface ResultCallback {
    void  onResult(Boolean res);
}
