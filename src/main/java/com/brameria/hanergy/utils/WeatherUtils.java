/*
 * Maps a Chinese weather description to the mipmap resource id of its icon, falling back to the
 * unknown-weather icon.
 */
package com.brameria.hanergy.utils;

import com.brameria.hanergy.R;

public class WeatherUtils {

	public static int weather(String weather) {
		int wea = 0;
		// Each test compares the whole string with equals called on the literal, so a null
		// argument raises no exception and ends at the unknown icon. Since every branch is an
		// exact match, the order of the tests does not change the result, and text with extra
		// spaces or other wording matches nothing.
		if ("晴".equals(weather)) {
			wea = R.mipmap.icon_weather_sunny;
		} else if ("多云".equals(weather)) {
			wea = R.mipmap.icon_weather_cloudy;
		} else if ("阴".equals(weather)) {
			wea = R.mipmap.icon_weather_overcast;
		} else if ("阵雨".equals(weather)) {
			wea = R.mipmap.icon_weather_shower;
		} else if ("雷阵雨".equals(weather)) {
			wea = R.mipmap.icon_weather_thundershower;
		} else if ("雷阵雨伴有冰雹".equals(weather)) {
			wea = R.mipmap.icon_weather_thundershower_with_hail;
		} else if ("雨夹雪".equals(weather)) {
			wea = R.mipmap.icon_weather_sleet;
		} else if ("小雨".equals(weather)) {
			wea = R.mipmap.icon_weather_light_rain;
		} else if ("中雨".equals(weather)) {
			wea = R.mipmap.icon_weather_moderate_rain;
		} else if ("大雨".equals(weather)) {
			wea = R.mipmap.icon_weather_heavy_rain;
		} else if ("暴雨".equals(weather)) {
			wea = R.mipmap.icon_weather_storm;
		} else if ("大暴雨".equals(weather)) {
			wea = R.mipmap.icon_weather_heavy_storm;
		} else if ("特大暴雨".equals(weather)) {
			wea = R.mipmap.icon_weather_severe_storm;
		} else if ("阵雪".equals(weather)) {
			wea = R.mipmap.icon_weather_snow_flurry;
		} else if ("小雪".equals(weather)) {
			wea = R.mipmap.icon_weather_light_flurry;
		} else if ("中雪".equals(weather)) {
			wea = R.mipmap.icon_weather_moderate_snow;
		} else if ("大雪".equals(weather)) {
			wea = R.mipmap.icon_weather_heavy_snow;
		} else if ("暴雪".equals(weather)) {
			wea = R.mipmap.icon_weather_snowstorm;
		} else if ("雾".equals(weather)) {
			wea = R.mipmap.icon_weather_foggy;
		} else if ("冻雨".equals(weather)) {
			wea = R.mipmap.icon_weather_ice_rain;
		} else if ("沙尘暴".equals(weather)) {
			wea = R.mipmap.icon_weather_duststorm;
		} else if ("小到中雨".equals(weather)) {
			// Range phrases such as this one have their own icons and match only as the full
			// phrase, not by their parts.
			wea = R.mipmap.icon_weather_light_to_moderate_rain;
		} else if ("中到大雨".equals(weather)) {
			wea = R.mipmap.icon_weather_moderate_to_heavy_rain;
		} else if ("大到暴雨".equals(weather)) {
			wea = R.mipmap.icon_weather_heavy_rain_to_storm;
		} else if ("暴雨到大暴雨".equals(weather)) {
			wea = R.mipmap.icon_weather_storm_to_heavy_storm;
		} else if ("大暴雨特大暴雨".equals(weather)) {
			wea = R.mipmap.icon_weather_heavy_to_severe_storm;
		} else if ("小到中雪".equals(weather)) {
			wea = R.mipmap.icon_weather_light_to_moderate_snow;
		} else if ("中到大雪".equals(weather)) {
			wea = R.mipmap.icon_weather_moderate_to_heave_snow;
		} else if ("大到暴雪".equals(weather)) {
			wea = R.mipmap.icon_weather_heavy_snow_to_snowstorm;
		} else if ("浮尘".equals(weather)) {
			wea = R.mipmap.icon_weather_dust;
		} else if ("扬沙".equals(weather)) {
			wea = R.mipmap.icon_weather_sand;
		} else if ("强沙尘暴".equals(weather)) {
			wea = R.mipmap.icon_weather_sandstorm;
		} else if ("霾".equals(weather)) {
			wea = R.mipmap.icon_weather_haze;
		}else{
			// Any string not listed, including an empty one, gets the unknown icon, so the method
			// never returns the initial 0.
			wea = R.mipmap.icon_weather_unknown;
		}
		return wea;
	}
}
