/*
 * Returns ANDROID_ID when it is non-empty; otherwise a 32-character hex UUID is created on the
 * first call and stored under "id" in the "device_id" preferences, so later calls return the same
 * value. commit writes synchronously before returning.
 */
package zero;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Description: 设备唯一标识: ANDROID_ID, 没有则生成一次并保存在 SharedPreferences
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("id", id).commit();
        }
        return id;
    }
}
