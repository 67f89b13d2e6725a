// Shared by the user-center pages: the app calls appJumpToTab(tab) when a page has loaded.
var bridge = window.CFJSInterface;

function appJumpToTab(tab) {
    var tabs = document.querySelectorAll('[data-tab]');
    for (var i = 0; i < tabs.length; i++) {
        tabs[i].style.display = (tabs[i].getAttribute('data-tab') === tab || tabs.length === 1) ? 'block' : 'none';
    }
}

function showAccount() {
    var el = document.getElementById('account');
    if (!el || !bridge) return;
    var detail = JSON.parse(bridge.getDetaliAccountParam());
    el.textContent = detail.userName ? ('账号：' + detail.userName) : '未登录';
}
