package com.sap.sonyopentennis.application.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The Option represents a single item in a list of options.
 *
 * It maintains a title property describing its action
 * and an {@link Intent} property that is fired when the item is triggered.
 *
 * An item can optionally have an icon.
 */
public class Option {

    /**
     * Null when the option was built without an icon id.
     */
    public Drawable icon;
    public String title;

    public Intent intent;

    /**
     * Used for options without an icon, which leaves icon null.
     */
    private Option(final String title, final Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    private Option(final Drawable icon, final String title, final Intent intent) {
        this(title, intent);

        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The builder class for creating new options.
     */
    public static class Builder {

        /**
         * Kept so title and icon resources are resolved only in build, not when they are set.
         */
        private Context context;

        /**
         * Boxed so that null can stand for "not set".
         */
        private Integer titleResourceId;
        private Integer iconResourceId;

        private Intent intent;

        /**
         * Creates a new builder.
         *
         * @param context The android context.
         */
        public Builder(final Context context) {
            this.context = context;
        }

        /**
         * Initially creates a new option.
         *
         * @param titleResourceId The resource id of the title.
         * @param iconResourceId  The resource id of the icon.
         * @return The builder.
         */
        public Builder create(final Integer titleResourceId, final Integer iconResourceId) {

            // create must run before build, since build unboxes this id to load the title.
            this.titleResourceId = titleResourceId;

            // A null icon id leaves any earlier icon id in place instead of clearing it.
            if (iconResourceId != null) {

                this.iconResourceId = iconResourceId;
            }

            return this;
        }

        /**
         * Specifies the intent to execute when the option is triggered.
         *
         * @param intent The intent that should be executed.
         * @return The builder.
         */
        public Builder intent(final Intent intent) {

            this.intent = intent;

            return this;
        }

        /**
         * Creates a new option using the provides properties
         *
         * @return The new option.
         */
        public Option build() {

            // Resources are resolved only now, against the context given to the constructor.
            final String title = context.getString(titleResourceId);

            // The drawable is loaded only when an icon id was supplied; otherwise the icon stays
            // null.
            if (iconResourceId != null) {

                final Drawable icon = ContextCompat.getDrawable(context, iconResourceId);

                return new Option(icon, title, intent);
            }

            return new Option(title, intent);
        }
    }
}
