package me.MelteNex.LiuYao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Test host: starts the app as a phone's launcher does and hands results between its screens, the
 * part Android plays on a device.
 */
public final class AppHost
{
	private AppHost()
	{
	}

	/** Starts the launcher activity of the manifest, with storage mounted and its permission granted. */
	public static main start() throws Exception
	{
		main.m_panFlag = false; // a test's main is never destroyed, whose onDestroy clears it on a phone
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(app, found.get(0).activityInfo.name);
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (main) Robolectric.buildActivity(cls, launch).setup().get();
	}

	/** Starts the screen that parent asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity parent) throws Exception
	{
		Intent i = shadowOf(parent).peekNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Hands a finished screen's result to the screen that started it for a result. */
	public static void back(Activity parent, Activity child)
	{
		Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** A tap (down and up) at x, y of view v. */
	public static void tap(View v, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** What a view drew: its texts, and the filled black bars of the chart's lines. */
	public static class Drawn
	{
		public final List<String> texts = new ArrayList<>();
		public final List<Rect> bars = new ArrayList<>();

		/** A canvas that notes what is drawn on it into this Drawn. */
		Canvas on(Bitmap b)
		{
			return new Canvas(b)
			{
				@Override
				public void drawText(String text, float x, float y, Paint paint)
				{
					texts.add(text);
					super.drawText(text, x, y, paint);
				}

				@Override
				public void drawRect(Rect r, Paint paint)
				{
					if (paint.getColor() == Color.BLACK && paint.getStyle() == Paint.Style.FILL)
						bars.add(new Rect(r));
					super.drawRect(r, paint);
				}
			};
		}

		/**
		 * The lines of chart column k (0 main, 1 changed), top first, '1' yang and '2' yin, read off
		 * the bars as CLiuYaoEx draws them: a whole bar, or two thirds of a bar apart.
		 */
		public String lines(int k)
		{
			TreeMap<Integer, List<Rect>> rows = new TreeMap<>();
			for (Rect r : bars)
				rows.computeIfAbsent(r.top, t -> new ArrayList<>()).add(r);
			StringBuilder sb = new StringBuilder();
			for (List<Rect> row : rows.values())
			{
				row.sort((a, b) -> a.left - b.left);
				List<Character> cols = new ArrayList<>();
				for (int i = 0; i < row.size(); i++)
				{
					Rect r = row.get(i), n = i + 1 < row.size() ? row.get(i + 1) : null;
					boolean yin = n != null && n.width() == r.width() && Math.abs(n.left - r.left - 2 * r.width()) <= 2;
					cols.add(yin ? '2' : '1');
					if (yin)
						i++;
				}
				if (cols.size() > k)
					sb.append(cols.get(k));
			}
			return sb.toString();
		}
	}

	/** The view main shows now: the chart view (LiuYaoPic), or the text layout. */
	public static View shown(Activity m)
	{
		return ((ViewGroup) m.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Draws main's chart view, with the chart's own off-screen canvas, noting what is drawn. The
	 * view is drawn before it is touched, as on a phone: it measures its menu on its first draw.
	 */
	public static Drawn draw(main m) throws Exception
	{
		View v = shown(m);
		Drawn d = new Drawn();
		Field sc = CLiuYaoEx.class.getDeclaredField("m_scCanvas");
		Field bmp = CLiuYaoEx.class.getDeclaredField("m_scBitmap");
		sc.setAccessible(true);
		bmp.setAccessible(true);
		Canvas old = (Canvas) sc.get(main.m_liuYao);
		if (old != null)
			sc.set(main.m_liuYao, d.on((Bitmap) bmp.get(main.m_liuYao)));
		v.draw(d.on(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		sc.set(main.m_liuYao, old);
		return d;
	}

	/** The texts of the toasts shown so far. */
	public static List<String> toasts() throws Exception
	{
		Field text = ShadowToast.class.getDeclaredField("text");
		text.setAccessible(true);
		List<String> all = new ArrayList<>();
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			all.add((String) text.get(shadowOf(t)));
		return all;
	}

	/** Taps chart menu button k (0 分析, 1 新建, 2 评语, 3 卦例, 4 菜单) at the top of main's chart. */
	public static void menu(main m, int k)
	{
		View v = shown(m);
		tap(v, v.getWidth() / 5f * (k + 0.5f), Global.MyMenuHei / 2f);
	}

	/** Draws the chart and taps 新建; returns the InputDlg it starts. */
	public static InputDlg newCase(main m) throws Exception
	{
		draw(m);
		menu(m, 1);
		return next(m);
	}

	/** 起卦 → 随机起卦 → 确定 on in, whose result then goes to main m. */
	public static void random(main m, InputDlg in) throws Exception
	{
		click(in, R.id.BtoQiGua);
		click(in, R.id.BtoQiGua_6);
		RandomGuaDlg r = next(in);
		click(r, R.id.BtoRandomOk);
		back(in, r);
		back(m, in);
	}

	/** 菜单 → 保存案例 → SelectClassDlg 保存: saves main's chart as a case. */
	public static void save(main m) throws Exception
	{
		menu(m, 4);
		CusMenuDlg c = next(m);
		((ListView) c.findViewById(R.id.LstCusMenu)).performItemClick(null, 1, 1);
		back(m, c);
		SelectClassDlg s = next(m);
		click(s, R.id.BtoClassSave);
		back(m, s);
	}

	/** The text of the last toast shown. */
	public static String lastToast() throws Exception
	{
		List<String> t = toasts();
		return t.get(t.size() - 1);
	}

	/** A click on view id of a. */
	public static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
	}
}
