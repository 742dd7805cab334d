/*
 * Holds one DAO for each registered entity in a single session. Each DAO runs on its own copy of
 * the DaoMaster config, so identity caches are not shared between sessions. registerDao lets the
 * base session send generic calls to the right DAO by entity class.
 */
package com.valtemex.hotnovel.gen;

import com.valtemex.hotnovel.bean.book.Bookbrack;
import org.greenrobot.greendao.database.Database;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.pay.PayData;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {
    
    private final DaoConfig bookbrackDaoConfig;
	private final DaoConfig readTrackDaoConfig;
	private final DaoConfig payDataDaoConfig;

	private final BookbrackDao bookbrackDao;
	private final ReadTrackDao readTrackDao;
	private final PayDataDao payDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps this session's scope out of the master's shared
        // map; if BookbrackDao was never registered, get returns null and clone throws
        // NullPointerException.
        bookbrackDaoConfig = daoConfigMap.get(BookbrackDao.class).clone();
        bookbrackDaoConfig.initIdentityScope(type);

		readTrackDaoConfig = daoConfigMap.get(ReadTrackDao.class).clone();
		readTrackDaoConfig.initIdentityScope(type);

		payDataDaoConfig = daoConfigMap.get(PayDataDao.class).clone();
		payDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their identity scope set.
        bookbrackDao = new BookbrackDao(bookbrackDaoConfig, this);
		readTrackDao = new ReadTrackDao(readTrackDaoConfig, this);
		payDataDao = new PayDataDao(payDataDaoConfig, this);

        registerDao(Bookbrack.class, bookbrackDao);
		registerDao(ReadTrack.class, readTrackDao);
		registerDao(PayData.class, payDataDao);
    }


    /**
     * Empties the cached entities of all three DAOs, so later loads build fresh objects from the
     * database instead of returning held instances.
     */
    public void clear() {
        bookbrackDaoConfig.clearIdentityScope();
		readTrackDaoConfig.clearIdentityScope();
		payDataDaoConfig.clearIdentityScope();
    }

    public BookbrackDao getBookbrackDao() {
        return bookbrackDao;
    }

	public PayDataDao getPayDataDao(){
		return payDataDao;
	}
	public ReadTrackDao getReadTrackDao(){
		return readTrackDao;
	}
}
