// Stand-in for the WeChat open SDK (not served): WeChat counts as installed (unless a run sets installed to
// false) and every request sent is kept
// in SENT, so a run can read what was shared. A sign-in request (SendAuth.Req) is granted at once, as WeChat
// would after the user agrees: the app's callback activity (PACKAGE.wxapi.WXEntryActivity) is started with a
// SendAuth.Resp carrying a stand-in code (the last one is kept in lastAuthCode).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {

    /** every request sent to WeChat, in order */
    public static final List<BaseReq> SENT =
            Collections.synchronizedList(new ArrayList<BaseReq>());

    /** whether the WeChat app is on the device */
    public static volatile boolean installed = true;

    /** the code of the last sign-in answer */
    public static volatile String lastAuthCode;

    private static final String EXTRA_TYPE = "_wxapi_stand_in_type";
    private static final String EXTRA_CODE = "_wxapi_stand_in_code";
    private static final String EXTRA_STATE = "_wxapi_stand_in_state";
    private static final String EXTRA_TRANSACTION = "_wxapi_stand_in_transaction";
    private static final String TYPE_AUTH = "auth";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                if (req instanceof SendAuth.Req) {
                    lastAuthCode = "wx_code_" + UUID.randomUUID().toString().replace("-", "");
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                    intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
                    intent.putExtra(EXTRA_CODE, lastAuthCode);
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
