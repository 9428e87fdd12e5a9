/*
 * Stand-in for LitePal's FluentQuery: the conditions of one query (a WHERE clause with ?
 * placeholders and their values), run by find or count.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    String conditions;
    String[] args;

    FluentQuery(String conditions, String[] args) {
        this.conditions = conditions;
        this.args = args;
    }

    /** Replaces the conditions given before. */
    public FluentQuery where(String conditions, String... args) {
        this.conditions = conditions;
        this.args = args;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, conditions, args);
    }

    public int count(Class<?> modelClass) {
        return LitePal.count(modelClass, conditions, args);
    }
}
