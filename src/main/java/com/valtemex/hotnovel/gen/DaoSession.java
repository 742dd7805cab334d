package com.valtemex.hotnovel.gen;

import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.pay.PayData;

import de.a_2;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Each session gets its own DAOs and per-DAO configs, so identity caches are not shared between
 * sessions.
 */
public class DaoSession extends c_2 {
    
    private final a_2 bookbrackDaoConfig;
	private final a_2 readTrackDaoConfig;
	private final a_2 payDataDaoConfig;

	private final BookbrackDao bookbrackDao;
	private final ReadTrackDao readTrackDao;
	private final PayDataDao payDataDao;

    public DaoSession(be.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>,
            a_2> daoConfigMap) {
        super(db);

        // Configs are cloned before setting the scope type so that changing it here leaves the
        // master's shared map untouched; a DAO class missing from the map would fail here.
        bookbrackDaoConfig = daoConfigMap.get(BookbrackDao.class).clone();
        bookbrackDaoConfig.f(type);

		readTrackDaoConfig = daoConfigMap.get(ReadTrackDao.class).clone();
		readTrackDaoConfig.f(type);

		payDataDaoConfig = daoConfigMap.get(PayDataDao.class).clone();
		payDataDaoConfig.f(type);

        bookbrackDao = new BookbrackDao(bookbrackDaoConfig, this);
		readTrackDao = new ReadTrackDao(readTrackDaoConfig, this);
		payDataDao = new PayDataDao(payDataDaoConfig, this);

        registerDao(Bookbrack.class, bookbrackDao);
		registerDao(ReadTrack.class, readTrackDao);
		registerDao(PayData.class, payDataDao);
    }


    /**
     * Clears the identity cache of each DAO config; entities loaded earlier are then reloaded from
     * the database instead of reused.
     */
    public void clear() {
        bookbrackDaoConfig.a();
		readTrackDaoConfig.a();
		payDataDaoConfig.a();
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
