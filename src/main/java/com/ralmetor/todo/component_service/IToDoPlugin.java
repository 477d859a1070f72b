/*
 * Service contract for the to-do module: it gives access to the application, builds the to-do
 * screens and closes the database.
 */
package com.ralmetor.todo.component_service;

import android.app.Application;
import android.content.Context;

import com.ralmetor.todo.view.ToDoFragment;

public interface IToDoPlugin {

    Application getApplication();

    ToDoFragment createToDoFragment();

    void skipToAddToDoPage(Context context);

    void closeDB();
}
