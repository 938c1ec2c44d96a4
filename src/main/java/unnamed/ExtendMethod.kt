/*
 * Extension helpers for Activity and Fragment that show short toasts through the application
 * instance, set the status bar color through StatusBarCompat, and inflate layouts; the helpers
 * keep no state, and the two-argument toast overloads simply forward to the one-argument versions.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.githang.statusbar.StatusBarCompat
import com.garrora.talrolix.northstar.NorthStarApplication

fun Activity.toast(msg: String) {
    // The toast is built on the application instance rather than the receiver, so it does not
    // depend on the receiver's lifecycle.
    Toast.makeText(NorthStarApplication.instance(), msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(msg: String) {
    Toast.makeText(NorthStarApplication.instance(), msg, Toast.LENGTH_SHORT).show()
}

/**
 * The activity argument is ignored; the call resolves to the single-argument toast on the
 * receiver.
 */
fun Activity.toast(activity: Activity, msg: String) = toast(msg)

fun Fragment.toast(fragment: Fragment, msg: String) = toast(msg)

/**
 * The color is applied to the window of the activity argument, not necessarily the receiver.
 */
fun Activity.setStatusBarColor(activity: Activity, @ColorInt color: Int, lightStatusBar: Boolean) {
    StatusBarCompat.setStatusBarColor(activity, color, lightStatusBar)
}

//=================布局相关================
/**
 * 加载布局
 * @param activity 上下文
 * @param layoutId 布局ID
 * @param container 布局
 * @param attachToRoot 是否需要绑定到root布局中
 */
fun Activity.inflateLayout(activity: Activity, layoutId: Int, container: ViewGroup? = null,
                             attachToRoot: Boolean = false): View {
    // With the default null container and attachToRoot false, LayoutInflater returns the inflated
    // view itself, not a parent.
    return LayoutInflater.from(activity).inflate(layoutId, container, attachToRoot)
}

/**
 * 加载布局
 * @param inflater LayoutInflater 加载控制器
 * @param layoutId 布局ID
 * @param viewGroup 布局
 * @param attachToRoot 是否需要绑定到root布局中
 */
fun Fragment.inflateLayout(inflater: LayoutInflater, layoutId: Int, viewGroup: ViewGroup? = null,
                           attachToRoot: Boolean = false): View {
    // Uses the caller-supplied inflater, as in Fragment.onCreateView, instead of creating one.
    return inflater.inflate(layoutId, viewGroup, attachToRoot)
}
//=================布局相关 End================
