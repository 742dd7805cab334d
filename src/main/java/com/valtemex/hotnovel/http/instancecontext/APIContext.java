/*
 * Offers one static accessor per API class, each asking InstanceContext.getInstance() for the
 * service registered under that class. Callers can therefore reach an API without holding a
 * reference to it. Nothing is cached here: each call repeats the lookup, and InstanceContext
 * decides which instance comes back.
 */
package com.valtemex.hotnovel.http.instancecontext;

import com.valtemex.android.basics.service.app.context.InstanceContext;
import com.valtemex.hotnovel.http.api.book.BookbrackApi;
import com.valtemex.hotnovel.http.api.book.GetBookCityAPi;
import com.valtemex.hotnovel.http.api.book.SearchBookApi;
import com.valtemex.hotnovel.http.api.coin.CoinApi;
import com.valtemex.hotnovel.http.api.coin.ConsumerCoinAPI;
import com.valtemex.hotnovel.http.api.push.PushApi;
import com.valtemex.hotnovel.http.api.user.GetUserAPI;
import com.valtemex.hotnovel.http.api.user.LoginAPI;
import com.valtemex.hotnovel.http.api.user.ReportAPI;
import com.valtemex.hotnovel.http.api.user.UpdataUserAPI;

public class APIContext {

    public static SearchBookApi getSearchBookApi(){
        return InstanceContext.getInstance().getService(SearchBookApi.class);
    }

    public static BookbrackApi getBookbrackApi(){
        return InstanceContext.getInstance().getService(BookbrackApi.class);
    }

    public static CoinApi getCoinApi() {
        return InstanceContext.getInstance().getService(CoinApi.class);
    }

    public static ConsumerCoinAPI getConsumerCoinApi() {
        return InstanceContext.getInstance().getService(ConsumerCoinAPI.class);
    }

    public static GetBookCityAPi getBookCityApi() {
        return InstanceContext.getInstance().getService(GetBookCityAPi.class);
    }

    public static GetUserAPI getUserApi() {
        return InstanceContext.getInstance().getService(GetUserAPI.class);
    }

    /**
     * LoginAPI keeps its TokenCallback as instance state, so a setCallback made through this
     * accessor only takes effect if later lookups return the same object.
     */
    public static LoginAPI getLoginApi() {
        return InstanceContext.getInstance().getService(LoginAPI.class);
    }

    public static PushApi getPushApi() {
        return InstanceContext.getInstance().getService(PushApi.class);
    }

    public static ReportAPI getReportApi() {
        return InstanceContext.getInstance().getService(ReportAPI.class);
    }

    public static UpdataUserAPI getUpdataUserApi() {
        return InstanceContext.getInstance().getService(UpdataUserAPI.class);
    }

}
