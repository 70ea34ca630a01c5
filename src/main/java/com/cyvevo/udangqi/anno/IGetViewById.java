/*
 * Abstracts view lookup by id so injection can work against any source of views.
 */
package com.cyvevo.udangqi.anno;

import android.view.View;

public interface IGetViewById {
	public View getViewById(int id);
}
