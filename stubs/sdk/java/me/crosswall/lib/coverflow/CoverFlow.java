// Stand-in for the cover flow of me.crosswall.lib.coverflow (not served by the registry): sets the
// pager's page margin (px; negative lets pages overlap) and a page transformer that scales the
// neighbouring pages down by `scale` (0.3 = to 70%), turns them by `rotationY` degrees about the
// vertical axis (each side the other way) and moves them `spaceSize` px further out; a page between
// the centre and a neighbour's place (one page width plus the margin away) gets a share in proportion.
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverFlow implements ViewPager.PageTransformer {

    private final float scale, pagerMargin, spaceSize, rotationY;

    private CoverFlow(Builder builder) {
        scale = builder.scale;
        pagerMargin = builder.pagerMargin;
        spaceSize = builder.spaceSize;
        rotationY = builder.rotationY;
        builder.pager.setPageMargin((int) builder.pagerMargin);
        builder.pager.setPageTransformer(false, this);
    }

    @Override
    public void transformPage(View page, float position) {
        // position counts page widths from the centre; a neighbour is (width + margin) / width away
        float width = page.getWidth();
        float offset = Math.max(-1f, Math.min(1f, position * width / Math.max(1f, width + pagerMargin)));
        float pageScale = 1f - scale * Math.abs(offset);
        page.setScaleX(pageScale);
        page.setScaleY(pageScale);
        page.setRotationY(-rotationY * offset);
        page.setTranslationX(spaceSize * offset);
    }

    public static class Builder {
        private ViewPager pager;
        private float scale, pagerMargin, spaceSize, rotationY;

        public Builder with(ViewPager pager) {
            this.pager = pager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
