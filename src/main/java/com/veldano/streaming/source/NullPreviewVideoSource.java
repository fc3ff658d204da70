package com.veldano.streaming.source;

import android.view.SurfaceHolder;

/**
 * R5VideoSource whose capture, encoding and preview calls do nothing.
 */
class NullPreviewVideoSource extends R5VideoSource {

	/**
	 * The original source.
	 */
    final R5VideoSource source;

    /**
     * Constructor.
     *
     * @param source The original VideoSource.
     *
     */
    NullPreviewVideoSource(R5VideoSource source) {
        super();
        // The wrapped source is only stored here. None of the overrides shown pass calls through
        // to it.
        this.source = source;
    }

	/** {@inheritDoc} */
	@Override
	protected void initSource() {
	}
	
	/** {@inheritDoc} */
	@Override
	public void startEncoding() {
	}
	
	/** {@inheritDoc} */
	@Override
    public void stopEncoding() {
    }
	
	/** {@inheritDoc} */
	@Override
	public void setPreviewDisplay(SurfaceHolder holder) {
	}

}
