/*
 * Keeps static lists of live Activities and Fragments so other code can reach them; the base
 * classes add themselves when created and remove themselves when destroyed. The refresh methods
 * walk these lists and, for entries whose class declares a given interface (directly or through
 * its super-interfaces), call a named public method by reflection, so callers can trigger updates
 * without holding references. The activity list also drives finishing one activity or all of them,
 * and exitApp builds a double-press exit from close plus a process kill. The remaining helpers
 * read or change the app's foreground state through ActivityManager and PackageManager.
 */
package com.belritia.im.kit.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * 工具类
 * 
 */
public class ArrowIMActManager {

	/**
	 * Static, so it holds strong references for the life of the process; each add needs a matching
	 * remove or finishActivity, or the Activity stays referenced here.
	 */
	private static LinkedList<Activity> acys = new LinkedList<Activity>();
	private static LinkedList<Fragment> fragList = new LinkedList<Fragment>();
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first call to exitApp lands in the toast branch.
	 */
	private static long time1 = 0;

	public static void add(Activity acy) {
		acys.add(acy);
	}

	public static void remove(Activity acy) {
		acys.remove(acy);
	}

	public static void add(Fragment frag) {
		fragList.add(frag);
	}

	public static void remove(Fragment frag) {
		fragList.remove(frag);
	}


	/**
	 * Passes an empty array, so methodInvoke looks up a method with no parameters.
	 */
	public static void refreshSpecifiedActOrFrag(Class<?> clazz, Class<?> interfaceName, String methodName) {
		refreshSpecifiedActOrFrag(clazz, interfaceName, methodName, new Object[] {});
	}

	public static void refreshActOrFrag(Class<?> interfaceName, String methodName) {
		refreshActOrFrag(interfaceName, methodName, new Object[] {});
	}

	/**
	 * 根据某个具体的类名 调用具体实现类接口方法
	 * 
	 * @param clazz
	 * @param interfaceName
	 * @param methodName
	 * @param objects
	 */
	public static void refreshSpecifiedActOrFrag(Class<?> clazz, Class<?> interfaceName, String methodName, Object... objects) {

		if (clazz == null) {
			return;
		}
		// activity
		for (Activity activity : acys) {
			if (!activity.isFinishing()) {
				// Exact class match only, so subclasses of clazz don't count; the break stops at
				// the first non-finishing instance even if it lacks the interface, so at most one
				// activity is called.
				if (activity.getClass().equals(clazz)) {
					if (isInterface(activity.getClass(), interfaceName.getName())) {
						methodInvoke(activity, methodName, objects);
					}
					break;
				}
			}
		}

		// else fragment
		for (Fragment f : fragList) {
			// Fragments are filtered with isDetached here but with isRemoving in refreshActOrFrag,
			// so the two methods can reach different fragment sets.
			if (!f.isDetached()) {
				if (f.getClass().equals(clazz)) {
					if (isInterface(f.getClass(), interfaceName.getName())) {
						methodInvoke(f, methodName, objects);
					}
					break;
				}
			}
		}

	}

	/**
	 * 根据接口名
	 * 
	 * @param interfaceName    接口名
	 * @param methodName
	 * @param objects
	 **/
	public static void refreshActOrFrag(Class<?> interfaceName, String methodName, Object... objects) {

		// Unlike the specified variant, every matching non-finishing activity and every matching
		// non-removing fragment is called, not just the first.
		if (interfaceName == null) {
			return;
		}

		// activity
		for (Activity activity : acys) {
			if (!activity.isFinishing()) {
				if (isInterface(activity.getClass(), interfaceName.getName())) {
					methodInvoke(activity, methodName, objects);

				}
			}
		}

		// else fragment
		for (Fragment f : fragList) {
			if (!f.isRemoving()) {
				if (isInterface(f.getClass(), interfaceName.getName())) {
					methodInvoke(f, methodName, objects);
				}
			}
		}
	}

	/**
	 * 判断指定的实现类是否实现了指定的接口
	 * 
	 * @param c
	 *            实现类
	 * @param interfaceName
	 *            接口名
	 * @return 布尔值是否实现接口
	 */
	public static boolean isInterface(Class<?> c, String interfaceName) {
		// Searches the interfaces declared directly on c and, recursively, their super-interfaces,
		// comparing by name; interfaces declared only on c's superclasses are not searched, so a
		// subclass of an implementing Activity matches only if it redeclares the interface.
		Class<?>[] cs = c.getInterfaces();
		for (Class<?> clas : cs) {
			if (clas.getName().equals(interfaceName)) {
				return true;
			} else {
				Class<?>[] _interface = clas.getInterfaces();
				int size = _interface.length;
				for (int i = 0; i < size; i++) {
					if (_interface[i].getName().equals(interfaceName)) {
						return true;
					} else if (isInterface(_interface[i], interfaceName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 反射方法调用 **/
	private static void methodInvoke(Object object, String methodName, Object... param) {
		try {
			Method method = null;
			// With no arguments a public no-arg method is looked up; with arguments, a method
			// taking one parameter of the array's runtime type (Object[] for varargs callers), and
			// the whole array is passed as that single argument.
			if (param == null || param.length == 0) {
				method = object.getClass().getMethod(methodName);
				method.invoke(object);
			} else {
				method = object.getClass().getMethod(methodName, param.getClass());
				method.invoke(object, new Object[] { param });
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public static boolean isEmpty(Object[] o) {
		if (o == null || o.length == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 指定关闭Activity
	 */
	public static void finishActivity(Class<?> clazz) {
		if (clazz == null) {
			return;
		}
		// 只处理第一个匹配的Activity
		for (Activity a : acys) {
			// Only the first activity of exactly clazz is examined; removing it inside the
			// for-each works only because the method returns immediately afterward, and an
			// already-finishing match is left in the list.
			if (a.getClass().equals(clazz)) {
				if (!a.isFinishing()) {
					a.finish();
					acys.remove(a);
				}
				return;
			}
		}
	}

	public static void finishActivity(Activity activity) {
		if (activity == null)
			return;
		// Untracked activities are not finished. ArrowIMBaseActivity.onDestroy calls this on an
		// activity that is already finishing, so there it only removes the entry.
		if (acys.contains(activity)) {
			if (!activity.isFinishing())
				activity.finish();
			acys.remove(activity);
		}
	}

	public static void close() {
		while (acys.size() != 0) {
			// poll removes from the head, so the list empties even when an activity is already
			// finishing; each later onDestroy then finds nothing left to remove.
			Activity a = acys.poll();
			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}

	/**
	 * 判断Activity是否在栈顶
	 * @param context
	 * @param clazzName  包名
	 */
	public static boolean isTopActivity(Context context, String clazzName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Scans up to 100 tasks and matches if clazzName is a substring of any task's top
		// ComponentName, so a hit can come from a task other than the foreground one.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			boolean is = task.topActivity.toString().contains(clazzName);
			if (is) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 使当前App退到后台去，用户返回桌面
	 * 
	 * @param context   传入的上下文  
	 */
	public static void setAppToBackground(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent startMain = new Intent("android.intent.action.MAIN");
		startMain.addCategory("android.intent.category.HOME");
		// Resolves the activity handling the HOME intent and starts it in a new task, putting the
		// launcher in front without finishing this app's activities; a missing launcher activity
		// is ignored.
		ResolveInfo resolveInfo = packageManager.resolveActivity(startMain, 0);
		ActivityInfo activityInfo = resolveInfo.activityInfo;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
		} catch (SecurityException e) {
			Log.e("", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity "
					+ "or use the exported attribute for " + "this activity.", e);
		}
	}
	/**
	 * 判断Android后台进程
	 * 
	 * @return  true 后台   false 前台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// The first process named exactly like the package decides; only importance equal to
		// IMPORTANCE_BACKGROUND counts as background, and no matching process also returns false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			String name = appProcess.processName;
			if (name.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("ArrowIM", "后台 " + name);
					return true;
				} else {
					Log.i("ArrowIM", "前台 " + appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * 按两次退出程序   
	 */
	public static void exitApp(Context context) {
		long time2 = System.currentTimeMillis();
		// Example: a press at t=10000 with time1=0 shows the toast and sets time1=10000; a press
		// at 12000 (gap 2000) exits, whereas one at 14000 (gap 4000) shows the toast again.
		if (time2 - time1 > 3000) {
			time1 = time2;
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			ArrowIMActManager.close();

			// close only requests finishes, and the process is killed right away.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}
