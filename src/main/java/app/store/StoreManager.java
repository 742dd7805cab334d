/*
 * Lazily creates one shared StoreManager that holds a DefaultStore and returns it as an AdManager
 * from getStore.
 */
package app.store;

import app.ads.AdManager;
import app.ads.DefaultStore;

public class StoreManager {

    public volatile static StoreManager instance;
    public AdManager store = new DefaultStore();

    public static StoreManager getInstance(){
        if(instance==null){
            // The second null check inside the lock stops two racing threads from each creating an
            // instance.
            synchronized (StoreManager.class){
                if(instance==null){
                    instance = new StoreManager();
                }
            }
        }
        return instance;
    }

    public AdManager getStore(){
        return store;
    }

}
