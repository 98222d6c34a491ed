/*
 * Wraps one rewarded-video ad unit and keeps a small state machine in the inherited status field:
 * LOADING while a request is out, LOADED once an ad arrives, and ERROR after a load failure or
 * briefly when an ad closes. Events go to the script side through NativeTS.native2ts. A show
 * request made while no ad is loaded leaves isShowing set, and the next completed load shows the
 * ad automatically.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public class RewardAdContainer extends BaseAdContainer {

    String TAG = "xxx";

    private ATRewardVideoAd mRewardVideoAd ;

    /**
     * Set by onReward and reset by show and by a play failure; its value is reported with the
     * close event.
     */
    private boolean success;
    private boolean isShowing=false;

    public RewardAdContainer(String adId) {
        super("视频", adId);

        mRewardVideoAd = new ATRewardVideoAd( AppActivity.appActivity, codeId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                status = AdStatus.LOADED;
                NativeTS.native2ts("rewardAdLoaded");
                // A show requested before the ad was ready is carried out here as soon as the ad
                // loads.
                if(isShowing){
                    show();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                status=AdStatus.ERROR;
                NativeTS.native2ts("rewardAdError");
                destroyAd();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                success=false;
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
               // success is true only if onReward fired during this playback, because show reset
               // it to false.
               NativeTS.native2ts("rewardAdClose",new String[]{"success",success?"true":"false"});
                // destroyAd clears isShowing before the reload, otherwise the fresh load would
                // show another ad right away.
                destroyAd();
                load();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                success=true;
            }
        });
        load();

    }

    private void load(){
        status = AdStatus.LOADING;
        mRewardVideoAd.load();
    }

    public void show() {
        success=false;
        isShowing = true;
        Log.i("xxx","status="+status);
        if (status == AdStatus.LOADED) {
            if(mRewardVideoAd.isAdReady()){
                mRewardVideoAd.show(AppActivity.appActivity);
            }
            else {
                // The ad is marked loaded but is not ready, so it reloads; isShowing stays true,
                // so the ad is shown once the load completes.
                load();
            }
        }
        else if(status == AdStatus.LOADING){
            // While a load is in flight the request is refused at once: the caller gets a close
            // event with success false, and no automatic show is queued.
            isShowing = false;
            NativeTS.native2ts("rewardAdClose",new String[]{"success","false"});
        }
        else {
            // In ERROR or any other state, a new load starts; isShowing stays true, so the ad
            // appears when it has loaded.
            load();
        }
    }
    private void destroyAd(){
        status= AdStatus.ERROR;
        isShowing=false;
    }
}
