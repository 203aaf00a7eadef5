/*
 * Stand-in for the greenDAO library's DAO base class, which no registry here serves:
 * ThreadScopedPool only holds one.
 */
package com.xiaomi.greendao;

public abstract class AbstractDao<T, K> {
}
