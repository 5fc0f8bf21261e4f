package com.braretia.wear;

import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.q;

class StopNodesCallback implements n<q> {
	final StopWorkoutService service;

    StopNodesCallback(StopWorkoutService service) {
        this.service = service;
    }

    /**
     * Only the first listed node is sent the stop; an empty list sends nothing.
     */
    @Override
    public void a(q arg) {
        if( arg.b().size() > 0 ) {
            o node = (o)arg.b().get(0);
            StopWorkoutService.sendStopToNode(service, node.a());
        }
    }
}
