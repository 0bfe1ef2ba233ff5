/*
 * Static 2D helpers on PointF and RectF: they rotate a point about the origin, move a rectangle's
 * center around a pivot, and scale a rectangle about its center or its top-left corner. The void
 * methods change the passed rectangle in place, while rotatePoint and scaledCopyRect return new
 * objects.
 */
package cn.torvorio.library_utils.utils;

import android.graphics.PointF;
import android.graphics.RectF;

public class GeometryUtils {

    /**
     * Turns about (0, 0), with rotate in radians, so (1, 0) at π/2 gives about (0, 1).
     */
    public static PointF rotatePoint(float x, float y, float rotate) {
        PointF pointF = new PointF();
        pointF.x = (float) (x * Math.cos(rotate) - y * Math.sin(rotate));
        pointF.y = (float) (x * Math.sin(rotate) + y * Math.cos(rotate));
        return pointF;
    }

    public static PointF rotatePointF(PointF point, float rotate) {
        return rotatePoint(point.x, point.y, rotate);
    }

    /**
     * 以指定中心旋转 Rect
     * @param rect       要旋转的矩形
     * @param cx         中心点 x
     * @param cy         中心点 y
     * @param degrees    顺时针旋转角度（单位：度）
     */
    public static void rotateRectAround(RectF rect, float cx, float cy, float degrees) {
        // 将角度转换为弧度
        double radians = Math.toRadians(degrees);
        // 旋转矩阵系数
        float sin = (float) Math.sin(radians);
        float cos = (float) Math.cos(radians);

        // 计算旋转中心相对于原始矩形中心的偏移量
        float dx = rect.centerX() - cx;
        // Only the center is rotated, and the rect is then shifted by the center's move, so its
        // size never changes; a rect centered at (10, 0) turned 90 degrees about (0, 0) ends up
        // centered near (0, 10).
        float dy = rect.centerY() - cy;
        // 旋转后中心
        float rotatedCenterX = cx + dx * cos - dy * sin;
        float rotatedCenterY = dx * sin + (dy * cos + cy);
        // 平移像素
        float translateX = rotatedCenterX - rect.centerX();
        float translateY = rotatedCenterY - rect.centerY();
        // 平移矩阵
        rect.offset(translateX, translateY);
    }
    /**
     * 依照中心点 缩放 RectF
     * @param rect RectF
     * @param scale 缩放系数 1.2f 放大------0.8f 缩小
     */
    public static void  scaleRectFromCenter(RectF rect, float scale) {
        float width = rect.width();
        float height = rect.height();
        // Half the size change goes to each side so the center stays put: width 100 at scale 1.2
        // moves left and right out by 10 each.
        float deltaWidth = (width * scale - width) / 2;
        float deltaHeight = (height * scale - height) / 2;
        rect.left -= deltaWidth;
        rect.top -= deltaHeight;
        rect.right += deltaWidth;
        rect.bottom += deltaHeight;
    }


    /**
     * Left and top stay fixed and the source is untouched: (10, 10, 30, 20) at scale 2 gives (10,
     * 10, 50, 30).
     */
    public static RectF scaledCopyRect(RectF rect, float scale) {
        float width = rect.width();
        float height = rect.height();
        RectF result = new RectF();
        result.left = rect.left;
        result.top = rect.top;
        result.right = result.left + width * scale;
        result.bottom = result.top + height * scale;
        return result;
    }
}
