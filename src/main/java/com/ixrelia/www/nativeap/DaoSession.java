/*
 * Builds the per-session DAO objects from the DAO configurations that DaoMaster registered, and
 * hands them out through getters. Each session copies the configuration of each of its two tables
 * and gives the copy an identity scope of the requested type, so two sessions never share cached
 * entities.
 */
package com.ixrelia.www.nativeap;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table, each with its own copy of the configuration and identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig articlesDaoConfig;
    private final DaoConfig focusesEntityDaoConfig;

    private final ArticlesDao articlesDao;
    private final FocusesEntityDao focusesEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for ArticlesDao, or get returns null and clone throws;
        // DaoMaster registers both classes in its constructor. Cloning leaves the master's shared
        // configuration untouched when the identity scope is set on the copy.
        articlesDaoConfig = daoConfigMap.get(ArticlesDao.class).clone();
        articlesDaoConfig.initIdentityScope(type);

        focusesEntityDaoConfig = daoConfigMap.get(FocusesEntityDao.class).clone();
        focusesEntityDaoConfig.initIdentityScope(type);

        articlesDao = new ArticlesDao(articlesDaoConfig, this);
        focusesEntityDao = new FocusesEntityDao(focusesEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls that take an
        // entity find the right table.
        registerDao(Articles.class, articlesDao);
        registerDao(FocusesEntity.class, focusesEntityDao);
    }

    public ArticlesDao getArticlesDao() {
        return articlesDao;
    }

    public FocusesEntityDao getFocusesEntityDao() {
        return focusesEntityDao;
    }

}
