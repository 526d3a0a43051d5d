/*
 * Serves device, network, package and location lookups for callers of DeviceInfoProvider, mostly
 * by reflective calls on Android system services. Their method and class names are decoded at run
 * time through StringDecoder. Most phone and location reads first pass an Android version gate and
 * a permission-style check from DeviceInfoHelper. Almost every method catches Throwable, logs it
 * and returns a fallback (null, an empty string or -1) instead of throwing. Lookups of this app's
 * own package info go through a small cache kept in three concurrent maps that share one key, and
 * the constructor warms that cache once. The PackageManager and the "phone" service object are
 * fetched lazily and reused.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.StringDecoder;
import com.mob.commons.threads.LooperHolder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only the package lookups declare NameNotFoundException, and for this app's own package even that
 * is swallowed by the cache, so only lookups of other packages can throw it to the caller.
 */
public class DeviceInfo implements DeviceInfoProvider {

	private Context context;
	private PackageManager packageManager;
	/**
	 * Kept as Object and filled on first use by any phone method. A null from getSystemService
	 * leaves it null, so the next call tries again.
	 */
	private Object telephonyManager;
	/**
	 * cacheValues, cacheCounts and cacheExpiry are indexed by the same string key: the loaded
	 * value, how many loads finished, and an absolute expiry time in milliseconds.
	 */
	private ConcurrentHashMap<String, Object> cacheValues;
	private ConcurrentHashMap<String, Integer> cacheCounts;
	private ConcurrentHashMap<String, Long> cacheExpiry;
	/**
	 * This app's own package name; getPackageInfo compares against it to decide whether to use the
	 * cache.
	 */
	private String packageName;

	@SuppressWarnings("unchecked")
	public DeviceInfo(Context context) {
		this.context = context;
		cacheValues = new ConcurrentHashMap<String, Object>();
		cacheCounts = new ConcurrentHashMap<String, Integer>();
		cacheExpiry = new ConcurrentHashMap<String, Long>();
		packageName = context.getPackageName();
		try {
			// Preloads the cache entry for flags 193, so later own-package calls with flags 0, 1,
			// 64, 128 or 193 reuse it; a failure is only logged and construction still completes.
			getPackageInfo(packageName, 193);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	/****** 电话相关方法 ******/

	/**
	 * 通过"phone"系统服务反射获取字符串信息
	 * <p>
	 * API 29及以上版本或检查未通过时返回null
	 * </p>
	 * 
	 * @return 返回获取到的信息
	 */
	@Override
	public String getPhoneInfo() {
		// Runs only below Android Q (API 29) and only if the checker accepts the decoded string;
		// otherwise it returns null. invokeMethod already swallows reflection failures, so those
		// also end as null.
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("0353fhfmLj-fjgefg2j gnYgk(fj1nGfghihifggefmgnifieglhkffiijehmghieffgjgkglgkie"))) {
				if (telephonyManager == null) {
					telephonyManager = getSystemService(("phone"));
				}
				return invokeMethod(telephonyManager, StringDecoder.decode("011 hh kf)hk=kl:fgfiAk7gi3j"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * 通过"phone"系统服务反射获取指定索引对应的字符串信息
	 * <p>
	 * API 29及以上版本或检查未通过时返回null
	 * </p>
	 * 
	 * @param index -
	 *            传给反射方法的索引
	 * @return 返回获取到的信息
	 */
	@Override
	public String getPhoneInfo(int index) {
		try {
			// Same gate as getPhoneInfo(); only the reflective call differs by taking the index.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("035Dfhfm6j.fjgefg-j5gn9gkLfj=n;fghihifggefmgnifieglhkffiijehmghieffgjgkglgkie"))) {
				if (telephonyManager == null) {
					telephonyManager = getSystemService(("phone"));
				}
				// The int.class entry is needed because the index is boxed into the Object array,
				// and the explicit type lets reflection match a primitive int parameter.
				return invokeMethodWithTypes(telephonyManager, StringDecoder.decode("011<hh<kf-hkUklNfgfi9k;gi6j"), new Object[] { index },
						new Class<?>[] { int.class });
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * 通过"phone"系统服务反射获取另一项字符串信息
	 * <p>
	 * API 29及以上版本或检查未通过时返回null
	 * </p>
	 * 
	 * @return 返回获取到的信息
	 */
	@Override
	public String getPhoneExtraInfo() {
		try {
			// Same Q gate and check pattern as the other string phone getters, with a different
			// decoded method name.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("035+fhfm;j)fjgefg%j-gn^gk5fj1nDfghihifggefmgnifieglhkffiijehmghieffgjgkglgkie"))) {
				if (telephonyManager == null) {
					telephonyManager = getSystemService(("phone"));
				}
				return invokeMethod(telephonyManager, StringDecoder.decode("015IhhRkfQgjfehehififjfgheVkQfjgi(j"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * 通过反射调用静态方法获取属性
	 * 
	 * @param property -
	 *            要获取的属性
	 * @return 返回获取的属性，失败时返回空字符串
	 */
	@Override
	public String getProperty(String property) {
		try {
			// Calls a static method on a class resolved by decoded name; String.valueOf turns the
			// result into text. A null result or any failure gives "".
			Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass((StringDecoder.decode("027EfhfmLj^fjgefg5j-gngehigngjfkhi6fkn*iifjgeGgk<fj5fPfg;kBhi"))),
					StringDecoder.decode("003+hhNkf"), property);
			if (obj != null) {
				return String.valueOf(obj);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return "";
	}

    /**
	 * 通过反射调用静态方法获取属性
	 *
	 * @param property -要获取的属性
	 * @param defaultValue -一并传给反射方法的第二个参数
	 * @return 返回获取的属性，失败时返回null
	 */
	@Override
	public String getProperty(String property, String defaultValue) {
		try {
			// Unlike the one-argument overload, this one returns null, not "", on failure, so
			// callers must handle both forms.
			Object obj = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass((StringDecoder.decode("027TfhfmQj)fjgefg_j;gngehigngjfkhiBfknSiifjge+gkTfj4f-fgCkUhi"))), StringDecoder.decode("003Qhh!kf"), property, defaultValue);
			if (obj != null) {
				return String.valueOf(obj);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**** 网络相关方法 ****/

	/**
	 * 获取可用网络接口
	 * 
	 * @return 返回网络接口的枚举
	 */
	@Override
	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		try {
			// Any exception, including SocketException, is logged and turned into null.
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * 返回符合要求的服务
	 * 
	 * @param intent -
	 *            查询意图
	 * @param flags -
	 *            查询标记
	 * @return 返回符合的服务列表
	 */
	@Override
	public List<ResolveInfo> queryServices(Intent intent, int flags) {
		try {
			// Uses context.getPackageManager() on every call instead of the cached field. The
			// explicit Intent and int types select the overload because flags is boxed in the
			// argument array.
			return (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(context.getPackageManager(), "queryIntentServices", new Object[] { intent, flags }, new Class<?>[] {
					Intent.class, int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * 根据给定意图返回最佳Activity对应的信息
	 * 
	 * @param intent -
	 *            查询意图
	 * @param flags -
	 *            查询标记
	 * @return 返回对应最佳Activity的信息
	 */
	@Override
	public ResolveInfo resolveActivity(Intent intent, int flags) {
		try {
			// Same reflective pattern as queryServices, so failures and a null result both come
			// back as null.
			return (ResolveInfo) ReflectHelper.invokeInstanceMethod(context.getPackageManager(), "resolveActivity",
					new Object[] { intent, flags }, new Class<?>[] { Intent.class, int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**** 系统功能方法 ****/

	/**
	 * 获取包信息，例如版本、权限；查询本应用自身时结果会被缓存
	 * 
	 * @param packageName -
	 *            要查询信息的包名
	 * @param flags -
	 *            查询标记位
	 * @return 返回查询的包信息
	 * @throws PackageManager.NameNotFoundException
	 *             信息没找到抛出的异常
	 */
	@Override
	public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		// Filled once and shared with getApplicationInfo(String, int).
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// Only this app's own package is cached; other packages are queried every time, and their
		// NameNotFoundException reaches the caller.
		if (packageName.equals(this.packageName)) {
			// 常用标记统一为193（GET_ACTIVITIES | GET_SIGNATURES | GET_META_DATA）
			if (flags == 0 || flags == 1 || flags == 128 || flags == 64) {
				flags = 193;
			}
			// A copy is needed because flags may be reassigned above and the anonymous class can
			// only capture an effectively final local.
			final int requestFlags = flags;
			// Example: flags 0 becomes 193, giving the key "gpisys-<package>-193", the same key
			// the constructor filled; flags 4 is not normalized and gets its own key ending in
			// "-4". CacheTask(null) means default null, threshold 1 and no expiry, so a found
			// result stays cached for this object's lifetime, while a null result is not loaded
			// again.
			return getCached("gpisys-" + packageName + '-' + flags, new CacheTask<PackageInfo>(null) {
				@Override
				protected PackageInfo load() throws Throwable {
					return queryPackageInfo();
				}

				protected PackageInfo queryPackageInfo() throws Throwable {
					return packageManager.getPackageInfo(packageName, requestFlags);
				}
			});
		}
		return packageManager.getPackageInfo(packageName, flags);
	}

	/**************** GPS ****************/

	/**
	 * 监听位置信息
	 * 
	 * @param provider -
	 *            指定的提供者
	 * @param minTime -
	 *            位置更新的最小间隔时间
	 * @param minDistance -
	 *            位置更新的最小间隔距离
	 * @param listener -
	 *            位置信息监听器
	 */
	@Override
	public void requestLocation(String provider, long minTime, float minDistance, LocationListener listener) {
		try {
			// && binds tighter than ||, so this passes when the first check succeeds on any
			// version, or when the second check succeeds on Q (API 29) or later.
			if (DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("039[fhfm@j1fjgefg?j]gn)gkZfjOn_fghihifggefmgnglihihiegjgjffjfgighieffgmhmihglgkgihmgh")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
					&& DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("0459fhfmOj=fjgefg3jZgn0gkEfjAnUfghihifggefmgnglihihiegjgjffhlglihjljmifhmggghhkffgmhmihglgkgihmgh"))) {
				// getSystemService returns null on failure, hence the check before the reflective
				// call.
				LocationManager locationManager = (LocationManager) getSystemService(("location"));
				if (locationManager != null) {
					// The explicit Class array makes reflection match primitive long and float
					// parameters, because minTime and minDistance are boxed in the Object array.
					// The call's return value is ignored.
					ReflectHelper.invokeInstanceMethod(locationManager, StringDecoder.decode("022FfjWkmGfe*kRhi9f!gmgefifh,f,fggefmgg<gj(fh5fkYhi"), new Object[] { provider, minTime,
							minDistance, listener, LooperHolder.getInstance().getLooper() }, new Class<?>[] { String.class, long.class, float.class, LocationListener.class, Looper.class });
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	/**
	 * 获取位置信息
	 * 
	 * @param provider -
	 *            指定的提供者
	 * @return 返回位置信息对象
	 */
	@Override
	public Location getLocation(String provider) {
		try {
			// Same gate as requestLocation; if it fails or the service is missing, the method
			// returns null.
			if (DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("039(fhfmXj fjgefgNj:gn%gkZfj+n6fghihifggefmgnglihihiegjgjffjfgighieffgmhmihglgkgihmgh"))
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("0452fhfmLj!fjgefgZj]gnWgk%fj[nTfghihifggefmgnglihihiegjgjffhlglihjljmifhmggghhkffgmhmihglgkgihmgh"))) {
				LocationManager locationManager = (LocationManager) getSystemService(("location"));
				if (locationManager != null) {
					return (Location) ReflectHelper.invokeInstanceMethod(locationManager, StringDecoder.decode("020=hh3kfRgmfhhi]fMjlfmgehffmgmgefifh$f,fggefm"), provider);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * 通过"phone"系统服务反射获取整数信息
	 * 
	 * @return 返回获取到的值，失败时返回-1
	 */
	@Override
	public int getPhoneIntValue() {
		try {
			// Unlike the other phone getters, this one has no version or checker gate.
			if (telephonyManager == null) {
				telephonyManager = getSystemService(("phone"));
			}
			// If the reflective call returns null, unboxing it throws NullPointerException, which
			// the catch turns into -1.
			return (Integer) ReflectHelper.invokeInstanceMethod(telephonyManager, StringDecoder.decode("014=hh>kfCghDkfKhfgefjflgkfkVgk"));
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	/**
	 * 通过"phone"系统服务反射获取整数信息
	 * <p>
	 * 仅在API 24及以上版本且检查通过时获取
	 * </p>
	 * 
	 * @return 返回获取到的值，失败时返回-1
	 */
	@Override
	public int getCheckedPhoneIntValue() {
		try {
			// Runs only on Android N (API 24) or later, the opposite direction from the below-Q
			// gate used by the string phone getters.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DeviceInfoHelper.getInstance(context).getChecker().check(StringDecoder.decode("035TfhfmWjTfjgefgKj^gnWgkCfjCn'fghihifggefmgnifieglhkffiijehmghieffgjgkglgkie"))) {
				if (telephonyManager == null) {
					telephonyManager = getSystemService(("phone"));
				}
				return (Integer) ReflectHelper.invokeInstanceMethod(telephonyManager, StringDecoder.decode("018HhhAkfNhkfhVfGfhgh2kf%hfgefjflgkfk3gk"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	/**
	 * 返回绑定到此网络接口的所有IP地址
	 * 
	 * @param networkInterface -
	 *            网络接口对象
	 * @return 返回所有绑定到的IP地址的枚举
	 */
	@Override
	public Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface) {
		try {
			// An unchecked cast of the reflective result; any failure is logged and gives null.
			return (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(networkInterface, "getInetAddresses");
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// No cache here, and NameNotFoundException propagates to the caller.
		return packageManager.getApplicationInfo(packageName, flags);
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		// Reads straight from the context with no try block, so it neither logs nor falls back.
		return context.getApplicationInfo();
	}

	/**
	 * Failures are logged at debug level and give null. T is inferred from the caller's target
	 * type, so a result of the wrong type fails at the caller's assignment, outside this try.
	 */
	public <T> T invokeMethod(Object instance, String methodName, Object... params) {
		try {
			return ReflectHelper.invokeInstanceMethod(instance, methodName, params);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	/**
	 * bypass is the parameter-type array passed to ReflectHelper so it can match primitive or
	 * overloaded signatures.
	 */
	public <T> T invokeMethodWithTypes(Object instance, String methodName, Object[] params, Class<?>[] bypass) {
		try {
			return ReflectHelper.invokeInstanceMethod(instance, methodName, params, bypass);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	/**
	 * Shared by the phone and location methods; any failure is logged at warning level and gives
	 * null.
	 */
	public Object getSystemService(String name) {
		try {
			return context.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * Uses refresh=false, so a cached value, or the threshold shortcut, is served without
	 * reloading.
	 */
	private <T> T getCached(String cacheKeyName, CacheTask<T> action) {
		return getCached(cacheKeyName, action, false);
	}

	@SuppressWarnings("unchecked")
	private <T> T getCached(String cacheKeyName, CacheTask<T> action, boolean refresh) {
		T result = null;
		try {
			// A null key skips every map: it loads on each call and records no count.
			if (cacheKeyName == null) {
				result = action.load();
			} else {
				Integer count = cacheCounts.get(cacheKeyName);
				if (count != null) {
					result = (T) cacheValues.get(cacheKeyName);
					if (result == null && count >= action.threshold && !refresh) {
						// 已加载过但没有缓存值，且加载次数已达阈值时，直接返回默认数据
						return action.value;
					}
				}
				Long expiredTime = cacheExpiry.get(cacheKeyName);
				boolean expired = false;
				// No expiry entry means the value never expires.
				if (expiredTime != null) {
					expired = System.currentTimeMillis() >= expiredTime;
				}
				// load when nothing is cached, the cached data has expired,
				// or the calling code requested a refresh
				if (result == null || expired || refresh) {
					result = action.load();
					// Null results are never stored; only the count below records that a load
					// happened.
					if (result != null) {
						cacheValues.put(cacheKeyName, result);
						// A ttl of 0 or less writes no expiry, which is what the one-argument
						// CacheTask constructor gives.
						if (action.ttl > 0) {
							cacheExpiry.put(cacheKeyName, System.currentTimeMillis() + action.ttl);
						}
					}
					// Counts only loads that finish without throwing; if load throws, the count is
					// unchanged, so the threshold shortcut never blocks a retry after an
					// exception.
					if (count == null) {
						cacheCounts.put(cacheKeyName, 1);
					} else {
						cacheCounts.put(cacheKeyName, count + 1);
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		// A null result falls back to the task's default value, which is null for the package-info
		// task.
		return result == null ? action.value : result;
	}

	/**
	 * 获取数据时的回调
	 */
	private static abstract class CacheTask<T> {
		/**
		 * 创建缓存任务对象
		 * 
		 * @param defValue 触发缓存机制时的默认数据
		 * @param threshold 触发缓存机制的访问次数阈值
		 * @param ttl 缓存有效期
		 */
		public CacheTask(T defValue, int threshold, long ttl) {
			this.value = defValue;
			this.threshold = threshold;
			this.ttl = ttl;
		}

		/**
		 * 创建缓存任务对象
		 * 
		 * @param defValue 触发缓存机制时的默认数据
		 * @param ttl 缓存有效期
		 */
		public CacheTask(T defValue, long ttl) {
			// Fixes the threshold at 1, so one null load is enough for later calls to return the
			// default without loading.
			this(defValue, 1, ttl);
		}

		/**
		 * 创建缓存任务对象
		 * 
		 * @param defValue 触发缓存机制时的默认数据
		 */
		public CacheTask(T defValue) {
			// Passes ttl 0, so entries from this constructor never expire.
			this(defValue, 0);
		}

		/** 触发缓存机制时的默认数据 **/
		private T value;
		/** 触发缓存机制的访问次数阈值 **/
		public int threshold = 1;
		/** 缓存有效期 **/
		private long ttl;

		/**
		 * 加载数据
		 * 
		 * @return 返回需要缓存的数据
		 * @throws Throwable Throwable
		 */
		protected abstract T load() throws Throwable;
	}

}
