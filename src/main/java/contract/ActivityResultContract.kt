package contract

import android.content.Context
import android.content.Intent

public abstract class ActivityResultContract<I, O> {

    /**
     * @param context Context 当前宿主上下文
     * @param input   Input 接收参数
     * @return Intent 启动目标Activity的Intent
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * 解析处理从目标Activity返回的数据
     * @param resultCode Int 目标Activity Result Code
     * @param intent Intent? 目标Activity 回传的Intent, 可能为空
     * @return Output? 经过处理的传回数据，可为空
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * 同步返回的结果包装类
     */
    public class SynchronousResult<T>(public val value: T)

    /**
     * 用于同步返回结果。需要同步返回数据的话 return非空，否则return空，有数据的将通过{@link #parseResult(int, Intent)}获取
     * @param context Context 宿主上下文
     * @param input Input 参数
     * @return SynchronousResult<Output>? 非空表示直接返回指定数据，空表示需要异步通过parseResult返回
     */
    public open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        /**
         * Null means the result arrives later through parseResult; a non-null wrapper skips
         * launching the Activity, and its value may itself be null.
         */
        return null
    }
}
