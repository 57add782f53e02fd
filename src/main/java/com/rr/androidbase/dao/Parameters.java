/*
 * Immutable holder for select and update arguments. The shorter constructors delegate to the full
 * one and pass null for every value they omit. RemoteDao turns each null into an empty form field,
 * and DatabaseDao reads only the query.
 */
package com.rr.androidbase.dao;

/**
 * The arguments of a select or update.
 * <p>
 * Remote select: query (HQL), entityName, pageSize, currentPage (0-based), disabledFilters,
 * extra, username, password and optionally flag. Local select: query is SQLite SQL and the other
 * values are not used. Remote update: query is the where clause, entityName the module and flag
 * the third argument.
 */
public class Parameters {

    private final String query;
    private final String entityName;
    private final String pageSize;
    private final String currentPage;
    private final String disabledFilters;
    private final String extra;
    private final String username;
    private final String password;
    private final String flag;

    /**
     * Query and entity name only; every other value is null.
     */
    public Parameters(String query, String entityName) {
        this(query, entityName, null, null, null, null, null, null, null);
    }

    /**
     * Adds the flag that a remote update sends as its third argument.
     */
    public Parameters(String query, String entityName, String flag) {
        this(query, entityName, null, null, null, null, null, null, flag);
    }

    public Parameters(String query, String entityName, String pageSize, String currentPage,
                      String disabledFilters, String extra, String username, String password) {
        this(query, entityName, pageSize, currentPage, disabledFilters, extra, username, password, null);
    }

    public Parameters(String query, String entityName, String pageSize, String currentPage,
                      String disabledFilters, String extra, String username, String password,
                      String flag) {
        this.query = query;
        this.entityName = entityName;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.disabledFilters = disabledFilters;
        this.extra = extra;
        this.username = username;
        this.password = password;
        this.flag = flag;
    }

    /**
     * The getters have package access, so code outside com.rr.androidbase.dao can build Parameters
     * but cannot read them back.
     */
    String getQuery() {
        return query;
    }

    String getEntityName() {
        return entityName;
    }

    String getPageSize() {
        return pageSize;
    }

    String getCurrentPage() {
        return currentPage;
    }

    String getDisabledFilters() {
        return disabledFilters;
    }

    String getExtra() {
        return extra;
    }

    String getUsername() {
        return username;
    }

    String getPassword() {
        return password;
    }

    String getFlag() {
        return flag;
    }
}
