/*
 * Draws one swatch per gradient spec, where a spec is a space-separated list of colour strings.
 * The type ("Linear", "Radial" or "Sweep") and, for linear, the direction pick the shader. The
 * tile mode is fixed to MIRROR in the constructor. getView gives each cell a PaintDrawable whose
 * shader factory builds the shader once the drawable learns its size. The colors, separated and
 * relativeLayout fields are shared and overwritten by each call, so they hold only the last cell's
 * values.
 */
package com.pelverio.nameart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.pelverio.nameart.utils.AppController;
import com.pelverio.nameonpics.R;

public class GvGradientsAdapter extends BaseAdapter {

    private Context mContext;
    private String[] gradients;
    private String gradientType;
    /**
     * A shared scratch array that every resize call replaces.
     */
    private int[] colors = {};
    private Shader.TileMode tileMode;
    private String linearDirection;
    private AppController mAppController;

    private String[] separated;
    private RelativeLayout relativeLayout;

    // Constructor
    public GvGradientsAdapter(Context c,
                              String[] gradientsArray,
                              String mode,
                              String type,
                              String linearDirection) {

        mContext = c;
        gradients = gradientsArray;
        tileMode = Shader.TileMode.MIRROR;
        gradientType = type;
        this.linearDirection = linearDirection;
    }

    public int getCount() {
        return gradients.length;
    }

    public Object getItem(int position) {
        return gradients[position];
    }

    public long getItemId(int position) {
        return gradients[position].length();
    }

    // inflates a new item view with a gradient background for each position
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = View.inflate(mContext, R.layout.item_gradients, null);

        // This shared field is reassigned for each cell. The drawable is attached through it right
        // after, before any other getView call.
        relativeLayout = convertView.findViewById(R.id.rl_gradient);

        // The shader is built in resize, when the drawable receives its bounds, and takes this
        // cell's size from them.
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {

                // Splitting is on single spaces, so "#FF0000 #0000FF" yields two tokens and two
                // colours. Android's gradient shaders reject fewer than two colours.
                separated = new String[0];
                separated = gradients[position].split(" ");

                colors = new int[0];
                colors = new int[separated.length];

                for (int i = 0; i < separated.length; i++) {

                    // Color.parseColor throws IllegalArgumentException for a token it cannot read,
                    // such as a misspelt name or extra spaces.
                    colors[i] = Color.parseColor(separated[i]);
                }

                // The shader stays null for an unknown type or an unknown linear direction. The
                // drawable then fills with its paint's plain colour.
                Shader shader = null;

                if ("Linear".equals(gradientType)) {

                    if ("Horizontal".equals(linearDirection)) {

                        // Horizontal spans x from 0 to the cell's width. Vertical spans y from 0
                        // to its height.
                        shader = new LinearGradient(0, 0,
                                width, 0,
                                colors, null, tileMode);

                    } else if ("Vertical".equals(linearDirection)) {

                        shader = new LinearGradient(0, 0,
                                0, height,
                                colors, null, tileMode);
                    }

                } else if ("Radial".equals(gradientType)) {

                    // The radial gradient is centred and its radius is the full width. In a 200 x
                    // 100 cell the centre is (100, 50) and the far corner about 112 px away, so
                    // only about the inner half of the ramp shows and mirroring is not reached.
                    shader = new RadialGradient(width / 2,
                            height / 2,
                            width,
                            colors, null, tileMode);

                } else if ("Sweep".equals(gradientType)) {

                    // Sweep takes no tile mode. With null positions, the colours spread evenly
                    // around one full turn from the centre.
                    shader = new SweepGradient(width / 2, height / 2, colors, null);
                }

                return shader;
            }
        };

        // The rect shape fills the whole bounds, and the shader factory makes resize run whenever
        // those bounds are set.
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        relativeLayout.setBackgroundDrawable(p);

        return convertView;
    }
}
