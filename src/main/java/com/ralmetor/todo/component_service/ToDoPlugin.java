package com.ralmetor.todo.component_service;

import android.app.Application;
import android.content.Context;

import com.ralmetor.common.component_service.base.AbstractComponentService;
import com.ralmetor.todo.model.ToDoDBHelper;
import com.ralmetor.todo.view.ToDoFragment;
import com.ralmetor.todo.view.TodoAddActivity;

public class ToDoPlugin extends AbstractComponentService implements IToDoPlugin {
    private Application application;

    public ToDoPlugin() {
    }

    @Override
    public void init(Application application) {
        // getApplication returns null until this has run.
        this.application = application;
    }

    @Override
    public ToDoFragment createToDoFragment() {
        return new ToDoFragment();

    }

    @Override
    public void skipToAddToDoPage(Context context) {
        TodoAddActivity.Companion.actionStart(context, true);
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public void closeDB() {
        ToDoDBHelper.closeDB();
    }
}
