/*
 * Reads styled attributes from an XML parser into per-instance fields, and maps two of them
 * through the static float tables E and F. The constructor visits only the attributes that are
 * present, so every other field keeps its initializer. Method c rewires rows of both shared tables
 * for text direction and recomputes h, g, k and l. Methods a and b return the bounds of a child
 * view found by a stored id.
 */
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import layoutattrs.Styleable;

import org.xmlpull.v1.XmlPullParser;

public final class b_2 {
   /**
    * Seven rows, indexed 0 to 6. Each row's first value goes to h and its second to g, and c
    * reassigns rows 5 and 6.
    */
   public static final float[][] E = {{0.5F, 0.0F}, {0.0F, 0.5F}, {1.0F, 0.5F}, {0.5F, 1.0F}, {0.5F, 0.5F},
         {0.0F, 0.5F}, {1.0F, 0.5F}};
   /**
    * Six rows, so only directions 0 to 5 have an entry. Rows 4 and 5 are reassigned by c.
    */
   public static final float[][] F = {{0.0F, -1.0F}, {0.0F, 1.0F}, {-1.0F, 0.0F}, {1.0F, 0.0F}, {-1.0F, 0.0F},
         {1.0F, 0.0F}};
   public float p;
   public float q;
   public int a = 0;
   public int b = 0;
   public int c = 0;
   public int d = -1;
   public int e = -1;
   public int f = -1;
   public float g = 0.5F;
   public float h = 0.5F;
   public int i = -1;
   public boolean j = false;
   public float k = 0.0F;
   public float l = 1.0F;
   public boolean m = false;
   public float[] n = new float[2];
   public int[] o = new int[2];
   public float s = 4.0F;
   public float t = 1.2F;
   public boolean u = true;
   public float v = 1.0F;
   public int w = 0;
   public float x = 10.0F;
   public float y = 10.0F;
   public float z = 1.0F;
   public float A = Float.NaN;
   public float B = Float.NaN;
   public int C = 0;
   public int D = 0;
   public final MotionLayout r;

   public b_2(Context context, MotionLayout r, XmlPullParser parser) {
      this.r = r;
      // The attribute set comes from the parser's current position. The array is recycled after
      // the loop and must not be read after that.
      TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleable.TOUCH_RESPONSE);
      int indexCount = array.getIndexCount();
      for (int index1 = 0; index1 < indexCount; index1++) {
         int index = array.getIndex(index1);
         if (index == 16) {
            d = array.getResourceId(index, d);
         } else if (index == 17) {
            int value = array.getInt(index, a);
            a = value;
            float[][] fs = E;
            // Example: value 2 selects row {1.0, 0.5}, giving h = 1.0 and g = 0.5. A value outside
            // 0 to 6 throws ArrayIndexOutOfBoundsException.
            h = fs[value][0];
            g = fs[value][1];
         } else if (index == 1) {
            int value = array.getInt(index, b);
            b = value;
            float[][] fs = F;
            // Values past the table mark a custom direction.
            if (value < 6) {
               // Example: value 1 gives k = 0.0 and l = 1.0.
               k = fs[value][0];
               l = fs[value][1];
            } else {
               l = Float.NaN;
               k = Float.NaN;
               j = true;
            }
         } else if (index == 6) {
            s = array.getFloat(index, s);
         } else if (index == 5) {
            t = array.getFloat(index, t);
         } else if (index == 7) {
            u = array.getBoolean(index, u);
         } else if (index == 2) {
            v = array.getFloat(index, v);
         } else if (index == 3) {
            x = array.getFloat(index, x);
         } else if (index == 18) {
            e = array.getResourceId(index, e);
         } else if (index == 9) {
            c = array.getInt(index, c);
         } else if (index == 8) {
            w = array.getInteger(index, 0);
         } else if (index == 4) {
            // The fallback here is 0, not the field's -1 default.
            f = array.getResourceId(index, 0);
         } else if (index == 10) {
            this.i = array.getResourceId(index, this.i);
         } else if (index == 12) {
            y = array.getFloat(index, y);
         } else if (index == 13) {
            z = array.getFloat(index, z);
         } else if (index == 14) {
            A = array.getFloat(index, A);
         } else if (index == 15) {
            B = array.getFloat(index, B);
         } else if (index == 11) {
            C = array.getInt(index, C);
         } else if (index == 0) {
            D = array.getInt(index, D);
         }
      }
      array.recycle();
   }

   /**
    * Copies the parent-relative edges of the view whose id is in f into the caller's RectF and
    * returns that same object. If the id is unset (-1) or the view is not in the group, it returns
    * null and leaves the rectangle unchanged.
    */
   public final RectF a(ViewGroup group, RectF f) {
      int viewId = this.f;
      if (viewId == -1) {
         return null;
      }
      View view = group.findViewById(viewId);
      if (view == null) {
         return null;
      }
      f.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
      return f;
   }

   /**
    * Performs the same lookup as a, but keyed by e instead of f.
    */
   public final RectF b(ViewGroup group, RectF f) {
      int viewId = this.e;
      if (viewId == -1) {
         return null;
      }
      View view = group.findViewById(viewId);
      if (view == null) {
         return null;
      }
      f.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
      return f;
   }

   // Swaps the start/end table entries for right-to-left layouts.
   public final void c(boolean rtl) {
      // Rows are assigned by reference into static tables, so the change reaches every instance.
      // Example: with rtl true, F[4] becomes F[3] = {1, 0} and F[5] becomes F[2] = {-1, 0}. With
      // rtl false the two rows are set the other way round.
      if (rtl) {
         float[][] fs = F;
         fs[4] = fs[3];
         fs[5] = fs[2];
         float[][] fs1 = E;
         fs1[5] = fs1[2];
         fs1[6] = fs1[1];
      } else {
         float[][] fs = F;
         fs[4] = fs[2];
         fs[5] = fs[3];
         float[][] fs1 = E;
         fs1[5] = fs1[1];
         fs1[6] = fs1[2];
      }
      float[][] fs = E;
      int side = this.a;
      h = fs[side][0];
      g = fs[side][1];
      int direction = b;
      float[][] fs1 = F;
      // A direction of 6 or more keeps the NaN pair set in the constructor.
      if (direction >= 6) {
         return;
      }
      k = fs1[direction][0];
      l = fs1[direction][1];
   }

   @Override
   public final String toString() {
      // k is NaN only after the constructor saw a direction of 6 or more, so such instances print
      // rotation.
      return Float.isNaN(k) ? "rotation" : k + " , " + l;
   }
}
