/*
 * Wraps one AMap location client per instance. The constructor creates the client and applies the
 * default option: high accuracy, continuous updates, address returned, mock locations off and
 * cache off. Callers then attach a listener and start or stop updates. startLocation and
 * stopLocation check isStarted under the same lock, so repeated calls do nothing. setOption stops
 * a running client before swapping options and leaves restarting to the caller.
 */
package com.android.pyaoyue.service;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德地图定位服务
 *
 */
public class LocationHelper {

	/**
	 * Created in the constructor; the other methods call it without a null check, and only start
	 * and stop test it.
	 */
	private AMapLocationClient client = null;// 定位对象
	private AMapLocationClientOption option;
	/**
	 * Cached by getDefaultOption, so every call returns the same instance, built on the first
	 * call.
	 */
	private AMapLocationClientOption defaultOption;// 定位客户端配置

	private Object lock = new Object();

	public LocationHelper(Context context) {

		synchronized (lock) {
			if (client == null) {
				client = new AMapLocationClient(context);
				// The default option is applied at creation, so the client can start without
				// setOption being called.
				client.setLocationOption(getDefaultOption());
			}
		}
	}

	/**
	 * 默认的定位参数
	 */
	public AMapLocationClientOption getDefaultOption() {
		if (defaultOption == null) {
			AMapLocationClientOption option = new AMapLocationClientOption();

			// 定位模式（高精度，省电，设备）
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 选择高精定位模式
			option.setOnceLocation(false);// 设置是否只定位一次
			option.setOnceLocationLatest(true);
			option.setNeedAddress(true);// 设置是否返回地址信息
			option.setMockEnable(false);// 设置是否允许模拟定位。
			option.setLocationCacheEnable(false);

			defaultOption = option;
		}

		return defaultOption;
	}

	/**
	 * 设置定位参数
	 *
	 * @param option
	 */
	public boolean setOption(AMapLocationClientOption option) {
		if (option != null) {
			// A running client is stopped and not restarted here, so startLocation must be called
			// again after changing options.
			if (client.isStarted()) {
				client.stopLocation();
			}

			this.option = option;
			client.setLocationOption(option);
		}

		return false;
	}

	/**
	 * 注册位置监听
	 *
	 * @param listener
	 */
	public boolean setLocationListener(AMapLocationListener listener) {
		if (listener != null) {
			this.client.setLocationListener(listener);
			return true;
		}

		return false;
	}

	/**
	 * 获取当前定位参数
	 */
	public AMapLocationClientOption getOption() {
		// Until setOption is called this returns a new blank option, not the default option the
		// client is using.
		if (option == null) {
			option = new AMapLocationClientOption();
		}

		return option;
	}

	/**
	 * 移除定位监听
	 *
	 * @param listener
	 */
	public void removeLocationListener(AMapLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		synchronized (lock) {
			if (client != null && !client.isStarted()) {
				client.startLocation();
			}
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {

		synchronized (lock) {
			if (client != null && client.isStarted()) {
				client.stopLocation();
			}
		}
	}
}
