/*
 * Empty class: it declares no fields or methods and holds no state.
 */
package com.yl.axdh.db;

public class DB {
}
