/*
 * Gives each session its own copy of every DAO config with a fresh identity scope, then builds the
 * four DAOs on those copies. Each DAO is registered under its entity class, so generic session
 * calls can find the right one. The getters hand out these same DAO instances for the life of the
 * session.
 */
package com.brivetor.pan.database.greenDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brivetor.pan.database.Channel;
import com.brivetor.pan.database.Classify;
import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.Source;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig channelDaoConfig;
    private final DaoConfig classifyDaoConfig;
    private final DaoConfig ePGDaoConfig;
    private final DaoConfig sourceDaoConfig;

    private final ChannelDao channelDao;
    private final ClassifyDao classifyDao;
    private final EPGDao ePGDao;
    private final SourceDao sourceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map untouched, so identity caches are never shared between
        // sessions; get returns null and this line throws if ChannelDao was not registered in
        // DaoMaster.
        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        classifyDaoConfig = daoConfigMap.get(ClassifyDao.class).clone();
        classifyDaoConfig.initIdentityScope(type);

        ePGDaoConfig = daoConfigMap.get(EPGDao.class).clone();
        ePGDaoConfig.initIdentityScope(type);

        sourceDaoConfig = daoConfigMap.get(SourceDao.class).clone();
        sourceDaoConfig.initIdentityScope(type);

        channelDao = new ChannelDao(channelDaoConfig, this);
        classifyDao = new ClassifyDao(classifyDaoConfig, this);
        ePGDao = new EPGDao(ePGDaoConfig, this);
        sourceDao = new SourceDao(sourceDaoConfig, this);

        // Maps entity class to DAO, so session-level calls given a Channel object are routed to
        // channelDao.
        registerDao(Channel.class, channelDao);
        registerDao(Classify.class, classifyDao);
        registerDao(EPG.class, ePGDao);
        registerDao(Source.class, sourceDao);
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public ClassifyDao getClassifyDao() {
        return classifyDao;
    }

    public EPGDao getEPGDao() {
        return ePGDao;
    }

    public SourceDao getSourceDao() {
        return sourceDao;
    }
}
