/*
 * Gives static access to the UserService by looking it up by class through InstanceContext; the
 * login and user APIs read and update login state through it.
 */
package com.valtemex.hotnovel.http.instancecontext;

import com.valtemex.android.basics.service.app.context.InstanceContext;
import com.valtemex.hotnovel.http.service.UserService;

public class ServiceContext {

    public static UserService getUserService(){
        return InstanceContext.getInstance().getService(UserService.class);
    }

}
