/*
 * Draws a driving route on a Baidu map through one order's sequence of stop nodes. The order data
 * arrives serialized in the fragment arguments through newInstance and is read back in onCreate.
 * onViewCreated then sizes the map container to the screen, registers MySearchListener and calls
 * searchDrivingRoute; the listener draws the asynchronous result as an overlay. Clicks on the
 * order layout are forwarded to the host activity, which must implement
 * OnFragmentInteractionListener, and onDestroyView releases the route search and the map view
 * before clearing the view bindings.
 */
package com.ixnevex.ping.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.overlay.DrivingRouteOverlay;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OrderPingMapFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link OrderPingMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderPingMapFragment extends BaseFragment {

    /**
     * Set only from the arguments in onCreate; searchDrivingRoute reads its nodes directly, so the
     * fragment must be created through newInstance with a response holding at least one node.
     */
    private GetSpellDetailResponse response;

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind, which is why map
     * access checks it for null.
     */
    @Bind(R.id.mBaiduMap)
    MapView mBaiduMap;
    @Bind(R.id.layoutMap)
    View layoutMap;

    /**
     * Created in onViewCreated and destroyed in onDestroyView; its results are delivered to
     * MySearchListener.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so clicks after detach are
     * ignored.
     */
    private OnFragmentInteractionListener mListener;

    public OrderPingMapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OrderPingMapFragment.
     */
    public static OrderPingMapFragment newInstance(GetSpellDetailResponse response) {
        OrderPingMapFragment fragment = new OrderPingMapFragment();
        Bundle args = new Bundle();
        // The response travels in the Bundle as a Serializable and is read back in onCreate under
        // the same key.
        args.putSerializable("extra_data", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            response = (GetSpellDetailResponse) getArguments().getSerializable("extra_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_ping_map, container, false);
        // Binding here makes layoutMap and mBaiduMap available to onViewCreated, which runs after
        // this returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        routePlanSearch = RoutePlanSearch.newInstance();
        // The listener is registered before searchDrivingRoute is called below, so the search
        // result has a receiver.
        routePlanSearch.setOnGetRoutePlanResultListener(new MySearchListener());
        int width = AndroidUtil.getDisplayMetrics(getActivity()).widthPixels;
        int height = AndroidUtil.getDisplayMetrics(getActivity()).heightPixels;
        // The container takes the full display width less dip2px of 20 and the display height less
        // dip2px of 200.
        AndroidUtil.resetViewSize(layoutMap, width - AndroidUtil.dip2px(getActivity(), 20), height - AndroidUtil.dip2px(getActivity(), 200));
        searchDrivingRoute();
    }

    /**
     * Centers the map on the given coordinates at the given zoom level, and does nothing once the
     * view has been unbound.
     */
    private void setMapStatus(double latitude, double longitude, float zoom) {
        if (mBaiduMap == null)
            return;
        LatLng ptCenter = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter).zoom(zoom).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.getMap().setMapStatus(mMapStatusUpdate);
    }

    @OnClick(R.id.layout_order)
    public void onClick() {
        onButtonPressed();
    }


    /**
     * Does nothing when no listener is attached.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time with a
        // ClassCastException that names the activity, not on the first click.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search and the map are released before ButterKnife.unbind, which sets mBaiduMap to
        // null.
        routePlanSearch.destroy();
        mBaiduMap.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    /**
     * Uses the first node as start and the last as destination, adding the nodes in between as
     * pass-by points only when there are more than two. With four nodes, node 0 is the start,
     * nodes 1 and 2 are pass-by points and node 3 is the end; with one node, start and end are the
     * same point. Both searches use the time-first driving policy.
     */
    public void searchDrivingRoute() {
        PlanNode startNode = orderNodeToPlanNode(response.data.nodes.get(0).orderNode);
        PlanNode enNode = orderNodeToPlanNode(response.data.nodes.get(response.data.nodes.size() - 1).orderNode);
        if (response.data.nodes.size() > 2) {
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(startNode)
                    .passBy(toPlanNodeList())
                    .to(enNode)
                    .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
        } else {
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(startNode)
                    .to(enNode)
                    .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
        }
    }

    private PlanNode orderNodeToPlanNode(LoadNode loadNode) {
        return PlanNode.withLocation(new LatLng(loadNode.latitude, loadNode.longitude));
    }

    private List<PlanNode> toPlanNodeList() {
        List<PlanNode> list = new ArrayList<>();
        // Skips the first and last index, so for two or fewer nodes the list comes back empty.
        for (int i = 1; i < response.data.nodes.size() - 1; i++) {
            list.add(orderNodeToPlanNode(response.data.nodes.get(i).orderNode));
        }
        return list;
    }

    public class MySearchListener implements OnGetRoutePlanResultListener {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // A null result or any error code shows a centered not-found toast and draws nothing.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                showShortToastInCenter("抱歉，未找到结果");
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                // ambiguous address: no route is drawn
                return;
            }
            // The result arrives asynchronously, so the map view may already have been unbound.
            if (mBaiduMap == null) {
                return;
            }
            DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(mBaiduMap.getMap());
            // Only the first returned route line is drawn, and zoomToSpan then fits the map view
            // to that route.
            routeOverlay.setData(drivingRouteResult.getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }


}
