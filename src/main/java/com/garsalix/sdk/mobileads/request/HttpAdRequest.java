/*
 * Fetches an ad on a shared worker pool, parses it, resolves VAST wrapper chains and reports the
 * outcome through BaseAdRequest's callbacks. requestAd arms a main-thread timeout and then submits
 * a FetchTask. The task builds AdRequestParams, posts them via HttpUtils and parses the reply with
 * AdResponseParser. It follows wrapper urls for video content before calling notifyResponse or
 * notifyError. The timeout cancels the running future and reports an error if nothing has
 * responded yet; since only the first outcome is delivered, a fetch result arriving after it is
 * dropped.
 */
package com.garsalix.sdk.mobileads.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garsalix.sdk.ads.AdsFlags;
import com.garsalix.sdk.mobileads.tracker.RequestTracker;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.AdProperty;
import com.garsalix.sdk.mobileads.model.AdRequestParams;
import com.garsalix.sdk.mobileads.model.AdResponse;
import com.garsalix.sdk.mobileads.model.VastAd;
import com.garsalix.sdk.mobileads.parser.impl.AdResponseParser;
import com.garsalix.sdk.mobileads.parser.impl.VastXmlParser;
import com.garsalix.sdk.mobileads.utils.FileUtils;
import com.garsalix.sdk.mobileads.utils.HttpUtils;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.utils.RequestLogger;
import com.garsalix.sdk.mobileads.utils.SdkConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpAdRequest extends BaseAdRequest {

    private VastXmlParser vastParser;

    private String responseContent;
    private boolean vastInlineMode;

    private SdkConfig config;

    /**
     * Shared by all instances: no core threads, at most ten, idle ones freed after 60 seconds; a
     * SynchronousQueue buffers nothing, so an eleventh concurrent submit is rejected.
     */
    private static ExecutorService requestExecutor = new ThreadPoolExecutor(0, 10, 60,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    public HttpAdRequest(Context ctx) {
        super(ctx);
        vastParser = new VastXmlParser();
        config = new SdkConfig(ctx);
        // Read once per instance; it decides whether extra impression urls are folded into impurl.
        vastInlineMode = config.isVastInlineMode();
    }

    class FetchTask implements Runnable {

        private String appId;
        private String slotId;
        private String mReqId;

        FetchTask(String appId, String slotId, String reqid) {
            this.appId = appId;
            this.slotId = slotId;
            this.mReqId = reqid;
        }

        /**
         * Fetches and parses each wrapperUrl in turn and returns the first ad followed by every
         * wrapper result in order. wrapCount is checked before each fetch: with getMaxRedirects()
         * of 2, three fetches succeed and a fourth wrapper fails. On any failure, the wrapper
         * bodies fetched so far are recorded before the error propagates.
         */
        private List<VastAd> parseVastChain(VastAd firstVastAd) {
            List<VastAd> vastAds = new ArrayList<VastAd>();
            List<String> contents = new ArrayList<String>();
            vastAds.add(firstVastAd);
            VastAd curVastAd = firstVastAd;
            int wrapCount = 0;
            while (!TextUtils.isEmpty(curVastAd.wrapperUrl)) {
                try {
                    if (wrapCount > config.getMaxRedirects()) {
                        throw new AdException(AdError.ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR);
                    }
                    String vastxml = HttpUtils.request(curVastAd.wrapperUrl, null);
                    contents.add(vastxml);
                    curVastAd = vastParser.parse(vastxml);
                    vastAds.add(curVastAd);
                    wrapCount++;
                } catch (AdException e) {
                    // AdExceptions, including the redirect limit above, are rethrown unchanged
                    // after recording.
                    RequestTracker.getInstance().recordRedirects(mReqId, contents);
                    throw e;
                } catch (Exception e) {
                    LoggerUtils.printstacktrace(e);
                    RequestTracker.getInstance().recordRedirects(mReqId, contents);
                    // Any other failure, network or parse, becomes a wrapper error.
                    throw new AdException(AdError.ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR);
                }
            }
            return vastAds;
        }

        @Override
        public void run() {
            AdRequestParams adRequestParams = AdRequestParams.create(mCtx, appId, slotId, mReqId);
            // toMap builds a fresh map per call, so this log and fetchContent each build one; with
            // encryption on, the log shows the encoded form.
            logger.log("buildRequestParams:" + adRequestParams.toMap().toString());
            try {
                logger.log("start fetchContent");
                String curContent = fetchContent(adRequestParams);
                responseContent = curContent;
                logger.log("fetchContent:" + curContent);
                // A null body is reported as a server error rather than a parse error.
                if (curContent != null) {
                    AdResponseParser adResponseParser = new AdResponseParser();
                    try {
                        logger.log("start parse content.");
                        AdResponse adResponse;
                        try {
                            adResponse = adResponseParser.parse(curContent);
                            if (mAdFormatter == AdFormatter.FORMATTER_BANNER) {
                            }
                            //interstitial and rewardvideo treat as full screen.
                            boolean isFullScreen = mAdFormatter == AdFormatter.FORMATTER_INTERSTITIAL
                                    || mAdFormatter == AdFormatter.FORMATTER_REWARED_VIDEO;
                            if (adResponse.vastAd != null) {
                                adResponse.vastAd.fullScreen = isFullScreen;
                            }
                            RequestTracker.getInstance().recordCid(mReqId, adResponse.cid);
                        } finally {
                            // Runs even when parse throws, so the raw reply is recorded whenever
                            // the parser asks for it, including replies that failed to parse.
                            needReport = adResponseParser.needReport();
                            if (needReport) {
                                RequestTracker.getInstance().recordContent(mReqId, curContent);
                            }
                        }
                        AdProperty property = adResponse.property;

                        // With both debug flags on, rich media HTML is written via FileUtils under
                        // a dot-prefixed name built from the current time.
                        if (AdsFlags.debugEnabled && LoggerUtils.isDebugEnable()
                                && adResponse.richMediaAd != null
                                && adResponse.richMediaAd.html != null) {
                            String filename = "." + System.currentTimeMillis() + ".html";
                            Log.d("Writer", "FileName:" + filename);
                            FileUtils.writeFile(adResponse.richMediaAd.html, filename);
                        }
                        // A nonzero code is mapped through AdError.findByCode and reported; the ad
                        // content is then ignored.
                        if (adResponse.code != 0) {
                            AdError err = AdError.findByCode(adResponse.code);
                            notifyError(new AdException(err));
                        } else {
                            // The chain starts from adResponse.vastAd; VastAd.create merges it
                            // with the property's width and height, and adDuration is copied from
                            // the property.
                            if (4 == adResponse.mediaType) {
                                adResponse.vastAd = VastAd.create(parseVastChain(adResponse.vastAd),
                                        property.width, property.height);
                                adResponse.vastAd.adDuration = property.adDuration;
                                //outside vast inline mode, the extra impression urls are merged into impurl;
                                if (!vastInlineMode) {
                                    // A null impurl adopts the extraImpUrls list itself, not a
                                    // copy; otherwise its entries are appended, and extraImpUrls
                                    // is then set to null.
                                    if (adResponse.vastAd.impurl == null) {
                                        adResponse.vastAd.impurl = adResponse.vastAd.extraImpUrls;
                                    } else {
                                        adResponse.vastAd.impurl.addAll(adResponse.vastAd.extraImpUrls);
                                    }
                                    adResponse.vastAd.extraImpUrls = null;
                                }
                            }
                            // The same chain resolution runs on nativeAd.vastAd here and on
                            // rewardedVideoAd.vastAd below, each only when that VastAd is present.
                            if (3 == adResponse.mediaType && adResponse.nativeAd.vastAd != null) {
                                List<VastAd> vastAds = parseVastChain(adResponse.nativeAd.vastAd);
                                adResponse.nativeAd.vastAd = VastAd.create(vastAds, property.width, property.height);
                                adResponse.nativeAd.vastAd.adDuration = property.adDuration;
                                //outside vast inline mode, the extra impression urls are merged into impurl;
                                if (!vastInlineMode) {
                                    if (adResponse.nativeAd.vastAd.impurl == null) {
                                        adResponse.nativeAd.vastAd.impurl = adResponse.nativeAd.vastAd.extraImpUrls;
                                    } else {
                                        adResponse.nativeAd.vastAd.impurl.addAll(adResponse.nativeAd.vastAd.extraImpUrls);
                                    }
                                    adResponse.nativeAd.vastAd.extraImpUrls = null;
                                }
                            }
                            if (5 == adResponse.mediaType && adResponse.rewardedVideoAd.vastAd != null) {
                                List<VastAd> vastAds = parseVastChain(adResponse.rewardedVideoAd.vastAd);
                                adResponse.rewardedVideoAd.vastAd = VastAd.create(vastAds, property.width, property.height);
                                adResponse.rewardedVideoAd.vastAd.adDuration = property.adDuration;
                                //outside vast inline mode, the extra impression urls are merged into impurl;
                                if (!vastInlineMode) {
                                    if (adResponse.rewardedVideoAd.vastAd.impurl == null) {
                                        adResponse.rewardedVideoAd.vastAd.impurl = adResponse.rewardedVideoAd.vastAd.extraImpUrls;
                                    } else {
                                        adResponse.rewardedVideoAd.vastAd.impurl.addAll(adResponse.rewardedVideoAd.vastAd.extraImpUrls);
                                    }
                                    adResponse.rewardedVideoAd.vastAd.extraImpUrls = null;
                                }
                            }
                            // Reached only with code 0 and every chain resolved; a chain failure
                            // jumps to the AdException handler instead.
                            logger.log("parse content ok." + adResponse.toString());
                            notifyResponse(adResponse);
                        }
                    } catch (AdException e) {
                        logger.log("parse content error!");
                        if (LoggerUtils.isDebugEnable()) {
                            e.printStackTrace();
                        }
                        // AdExceptions from parsing or wrapper resolution pass through as they
                        // are; anything else becomes ERROR_PARSE_ERROR.
                        notifyError(e);
                    } catch (Exception e) {
                        logger.log("parse content error!");
                        LoggerUtils.printstacktrace(e);
                        notifyError(new AdException(AdError.ERROR_PARSE_ERROR));
                    }
                } else {
                    notifyError(new AdException(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK));
                }
            } catch (IOException e) {
                // Only fetchContent's IOException reaches here, since failures during parsing or
                // wrapper fetches are caught by the inner handlers.
                notifyError(new AdException(AdError.ERROR_NETWORK_ERROR));
                logger.log("fetchContent error!");
                if (LoggerUtils.isDebugEnable()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private RequestLogger logger;

    @Override
    public void requestAd(String appId, String slotId, String reqId) {
        logger = new RequestLogger(slotId);
        logger.log("[requestAd");
        // Removing first drops a timeout left from an earlier call on this instance, so only one
        // is pending.
        if (timeoutMs > 0) {
            mHandler.removeCallbacks(timeoutTask);
            mHandler.postDelayed(timeoutTask, timeoutMs);
        }
        FetchTask task = new FetchTask(appId, slotId, reqId);
        // A rejected submit is reported at once, which also turns the later timeout into a no-op
        // because an outcome has been given.
        try {
            future = requestExecutor.submit(task);
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            notifyError(new AdException(AdError.ERROR_NETWORK_REQUESTPOOL_FULL));
        }
        // Set after submission, so the slot is registered with RequestTracker even when submit
        // failed.
        mReqId = reqId;
        this.slotId = slotId;
        RequestTracker.getInstance().recordSlot(mReqId, this.slotId);
    }

    private String slotId;
    private String mReqId;
    private Future future;


    /**
     * Posts the request map to HttpUtils.getAdUrl(); the caller treats a null result as a server
     * error.
     */
    protected String fetchContent(AdRequestParams params) throws IOException {
        Map<String, String> requestParams = params.toMap();
        return HttpUtils.request(HttpUtils.getAdUrl(), requestParams);
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // With no outcome yet, the worker is interrupted through cancel(true) and a timeout is
            // reported; a fetch finishing later is ignored since responded is set. future is null
            // when submit failed.
            if (!isResponded()) {
                if (future != null) {
                    future.cancel(true);
                }
                notifyError(new AdException(AdError.ERROR_NETWORK_TIMEOUT));
            }
        }
    };
}
