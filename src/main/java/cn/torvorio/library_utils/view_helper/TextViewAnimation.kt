/*
 * Shows a number counting from a start value to an end value in a TextView. The running
 * ValueAnimator is kept in the view's tag, so a new call cancels the previous animation before
 * starting its own.
 */
package cn.torvorio.library_utils.view_helper

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.widget.TextView

/**
 * 对TextView进行字符的动画显示（get获取数值，需要可以转换成Float）
 * @param start 开始值，默认是从当前值过渡显示(获取失败，默认是0.0f）
 * @param end 结束值
 * @param duration 过渡的越长
 */
fun TextView.animateTextNumber(start:Float?=null,end:Float,duration:Long?=1000L){
    //尝试取消原定的动画显示
    try{
        if(tag is ValueAnimator){
            (tag as ValueAnimator).cancel()
            tag=null
        }
    }catch (e:Exception){

    }
    // Example: the text "12.5" starts the count at 12.5, while "abc" starts it at 0.
    val startValue:Float=start?:(text.toString().toFloatOrNull()?:0f);
    val valueAnimator: ValueAnimator= ValueAnimator.ofFloat(startValue, end)
    valueAnimator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
        val evaluator: FloatEvaluator = FloatEvaluator()
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction: Float = animation.animatedFraction
            val current: Float = evaluator.evaluate(fraction, startValue, end)
            // The value is formatted with two decimals in the default locale, e.g. 3.14159 becomes
            // "3.14".
            val formatDouble: String = java.lang.String.format("%.2f", current);
            this@animateTextNumber.setText(formatDouble);
        }
    })
    // Any other object already held in the tag is overwritten.
    tag=valueAnimator;
    valueAnimator.setDuration(duration?:1000L);
    valueAnimator.start();
}
