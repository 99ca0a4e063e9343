/*
 * An abstract base for the managers. It forwards each lifecycle callback to the list that its
 * subclass returns from commonInterfaces. Each forwarding method fetches the list fresh, does
 * nothing if it is null, and otherwise calls the same method on each entry in list order.
 * Subclasses override some callbacks to walk their own collections instead, so not every event
 * passes through here.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pririzo.baseservice.BaseService;
import com.pririzo.interfaces.LifeCycleInterface;

import java.util.List;

public abstract class BaseManager extends BaseService {

    /**
     * May return null to turn forwarding off. The subclasses here return a list that
     * initServiceConfig fills, so any service added to it receives every later callback.
     */
    protected abstract List<LifeCycleInterface> commonInterfaces();

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Fetched on each call rather than cached, so services registered after construction are
        // included.
        List<LifeCycleInterface> list = commonInterfaces();

        // A null list means there is nothing to notify, not an error.
        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onAttachBaseContext(application,base);
        }
    }

    @Override
    public void onStart(final Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onStart(activity);
        }
    }

    @Override
    public void onRestart(final Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onRestart(activity);
        }

    }

    @Override
    public void onResume(final Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onResume(activity);
        }

    }

    @Override
    public void onPause(final Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onPause(activity);
        }

    }

    @Override
    public void onStop(final Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onStop(activity);
        }

    }

    @Override
    public void onDestroy(final Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
             ) {
            lifeCycleInterface.onDestroy(activity);
        }

    }

    @Override
    public void onActivityResult(final Activity activity,int requestCode, int resultCode, Intent data) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
        ) {
            // Every entry receives the result whatever the requestCode is, so each service must
            // ignore codes it did not issue.
            lifeCycleInterface.onActivityResult(activity,requestCode, resultCode, data);
        }
    }

    /**
     * AdManager and PaymentManager override this with loops over their own collections. Among the
     * managers here, only AppManager uses this list-based version.
     */
    @Override
    public void onUserAgrees(final Activity activity)
    {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
        ) {
            lifeCycleInterface.onUserAgrees(activity);
        }
    }

    @Override
    public void onSDKInit(final Activity activity, String sdk)
    {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
        ) {
            lifeCycleInterface.onSDKInit(activity,sdk);
        }
    }

    /**
     * AppManager and PaymentManager inherit this broadcast. AdManager overrides it to reach a
     * single provider.
     */
    @Override
    public void doDealRealNameVerified(Activity activity) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        for (LifeCycleInterface lifeCycleInterface: list
        ) {
            lifeCycleInterface.doDealRealNameVerified(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity,
                                           int requestCode, String[] permissions, int[] grantResults) {
        List<LifeCycleInterface> list = commonInterfaces();

        if(list==null){
            return;
        }

        // Permission results are broadcast to every service in the same way as activity results.
        for (LifeCycleInterface lifeCycleInterface : list) {
            lifeCycleInterface.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
        }
    }
}
