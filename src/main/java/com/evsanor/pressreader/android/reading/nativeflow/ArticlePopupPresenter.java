package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.actions.ActionsConfig;
import app.actions.ArticleActionCallbacks;
import app.actions.ArticleView;
import app.actions.PresenterBuilder;

import articles.Article;
import articles.Issue;
import articles.Page;

import app.flow.listeners.CallbackAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.SessionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.factory2.AppConfiguration;

import app.di4.AppContainer;

import content.ContentItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.library.LibraryItem;

import logging.Logger;

import navigation.ActivityUtils;

import popup.ArticleFetchErrorHandler;
import popup.ArticleFetchSuccessHandler;
import popup.LibraryArticleCallbacks;
import popup.LoadingCancelListener;
import popup.ViewMode;

import app.account4.RestrictionsMapper;

import app.ads.AdvSearchParams;

import streams.StreamUtils;

/**
 * Holds the context, callbacks and service used by the article popup, and collects its
 * subscriptions.
 */
public final class ArticlePopupPresenter {

    /**
     * Subscriptions made by the popup are added here so they can be disposed of together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Context context;
    /**
     * Receives popup events such as opening an article, menu clicks and reloads;
     * ArticlePopupCallbacks forwards them to ArticlePresenter.
     */
    public PopupCallbacks callbacks;
    public Service service;
    public en_popup_placeholder_removed_guard guardUnused;
}
