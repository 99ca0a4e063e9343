// The page side of the app's bridge: callHandler(name, data, responseCallback) runs the app's
// handler of that name with data and hands its answer (text) to responseCallback.
var bridgeCallbacks = {};
var bridgeNextId = 0;

function callHandler(name, data, responseCallback) {
    var id = 'cb' + (bridgeNextId++);
    bridgeCallbacks[id] = responseCallback;
    YHBridge.callHandler(name, JSON.stringify(data), id);
}

function bridgeResponse(id, data) {
    var callback = bridgeCallbacks[id];
    delete bridgeCallbacks[id];
    if (callback) {
        callback(data);
    }
}

function showResult(data) {
    var result = JSON.parse(data);
    document.getElementById('message').textContent = result.code === 0 ? '' : result.msg;
}

function value(id) {
    return document.getElementById(id).value;
}
