/*
 * Holds no state. Each call fetches AppPersistRepository's instance and passes the key and value
 * straight through, so no defaults are applied here.
 */
package storage;

import com.valtemex.common.utils.fileandsp.AppPersistRepository;

/**
 * Persisted strings under the keys of config.AppConstants; the same store as AppPersistRepository,
 * so what is put here is what UserService and the login code read.
 */
public class LocalStore {

    private static final LocalStore instance = new LocalStore();

    public static LocalStore getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        AppPersistRepository.getInstance().putString(key, value);
    }

    public String get(String key) {
        return AppPersistRepository.getInstance().getString(key);
    }
}
