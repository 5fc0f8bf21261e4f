/*
 * Drives an IntervalPlan of three PlanPoints through update and checks which point is previous,
 * current and next, and what is left of the current interval. Mode 0 advances with distance and
 * mode 1 with moving time. The scale index picks the interval length given in each test's comment.
 */
package com.braretia.android.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.braretia.android.workout.point.PlanPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalPlanTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh plan and fresh
	 * points built against that plan.
	 */
	private final IntervalPlan plan = new IntervalPlan();
	private final PlanPoint first = new PlanPoint(plan);
	private final PlanPoint second = new PlanPoint(plan);
	private final PlanPoint third = new PlanPoint(plan);

	private void addIntervals(int mode, int scaleIndex) {
		plan.setMode(mode);
		plan.setScaleIndex(scaleIndex);
		plan.addInterval(first);
		plan.addInterval(second);
		plan.addInterval(third);
	}

	@Test
	public void aDistancePlanAdvancesWithTheDistance() {
		// 1 km intervals
		addIntervals(0, 3);
		// 1500 m into 1 km intervals is inside the second interval, so all three neighbour slots
		// are filled; remainingDistance is asserted as 1500.
		plan.update(0, 1500, 600);
		assertSame(first, plan.previousInterval);
		assertSame(second, plan.currentInterval);
		assertSame(third, plan.nextInterval);
		assertEquals(1500, plan.remainingDistance, 0.001);

		// At 2500 m the third and last interval is current and nothing follows it, so nextInterval
		// is null.
		plan.update(0, 2500, 900);
		assertSame(third, plan.currentInterval);
		assertNull(plan.nextInterval);
	}

	@Test
	public void aTimePlanAdvancesWithTheMovingTime() {
		// 60 s intervals
		addIntervals(1, 1);
		// 90 s of moving time with 60 s intervals lands in the second interval; remainingTime is
		// asserted as 90.
		plan.update(0, 0, 90);
		assertSame(second, plan.currentInterval);
		assertEquals(90, plan.remainingTime);
	}
}
